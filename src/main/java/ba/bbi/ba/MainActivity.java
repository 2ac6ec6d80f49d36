/*
 * Runs the main screen: a toolbar padded below the status bar, a navigation drawer, a search
 * action, and a container that starts with the home fragment. The container's fragment is replaced
 * as categories are chosen. Content fragments are pushed with doSwitchFragment, which puts each
 * replacement on the back stack and clears atHome. Contact, about us, search, map and the virtual
 * tour open as separate activities. Back pops the stack first, and at the root it takes two
 * presses to exit, the first one showing a toast. The language item flips the lng preference
 * between bh and eng and then restarts through Util.
 */
package ba.bbi.ba;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import ba.bbi.ba.fragments.ApplicationFragment;
import ba.bbi.ba.fragments.GridFragment;
import ba.bbi.ba.fragments.HomeFragment;
import ba.bbi.ba.fragments.NavigationDrawerFragment;
import ba.bbi.ba.fragments.TabPagesFragment;
import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

public class MainActivity extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, SearchView.OnQueryTextListener {

    private NavigationDrawerFragment mNavigationDrawerFragment;
    private static String TAG = MainActivity.class.getName();
    /**
     * atHome starts false and becomes true only when a back press finds an empty stack;
     * doSwitchFragment sets it back to false, so the exit prompt shows again after any navigation.
     */
    private boolean atHome;
    /**
     * categorySelected and viewPagerSelectedPage are only stored here and exposed through the
     * getters and setters; setAttributes puts both back to 0 on every creation.
     */
    private int categorySelected;
    private MenuItem searchItem;
    private int viewPagerSelectedPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //no title, translucent navigation bar
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.mainToolbar);

        setSupportActionBar(mToolbar);

        // Set up the drawer
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        mToolbar.setPadding(0, Util.getStatusBarHeight(this), 0, 0);

        ActionBar ab = getSupportActionBar();

        if (ab != null) {
            ab.setTitle("");
        }

        Util.restartInLocale(this);

        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));

        // Sets footer_loaded to false on every creation, with commit writing synchronously. It
        // also gives App.appPrefsEditor its first value here.
        App.appPrefsEditor = App.appPrefs.edit();
        App.appPrefsEditor.putBoolean("footer_loaded", false);
        App.appPrefsEditor.commit();

        setAttributes();

        //root fragment transaction, unless a recreated activity gets its fragments back from the saved state
        if (savedInstanceState == null) {
            // The root home fragment is added without a back stack entry, so back at the root goes
            // to the atHome logic instead of popping it.
            getSupportFragmentManager().beginTransaction().add(R.id.container, HomeFragment.newInstance(), Util.FragmentTypes.HOME).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        //var to inflate the menu
        MenuInflater inflater = getMenuInflater();

        inflater.inflate(R.menu.main, menu);

        // searchItem is kept so the submit handler can collapse the search view after a query.
        searchItem = menu.findItem(R.id.search_box);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        // getActionView returns null when the item has no action view, so both lookups below are
        // guarded.
        if (searchView != null) {
            searchView.setOnQueryTextListener(queryTextListener);
        }

        SearchView.SearchAutoComplete theTextArea = null;

        if (searchView != null) {
            // search_src_text is the support SearchView's own text field; its text is made white.
            theTextArea = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        }

        if (theTextArea != null) {
            theTextArea.setTextColor(getResources().getColor(R.color.white));
        }

        return super.onCreateOptionsMenu(menu);
    }

    // opens the search screen with the submitted query
    final SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener () {

        public boolean onQueryTextChange(String newText) {

            return true;
        }

        // Collapses the search view first so it is closed when the user comes back, then starts
        // SearchActivity with the raw query in searchQuery. Returning true tells the SearchView
        // the submit is handled.
        public boolean onQueryTextSubmit(String query) {

            MenuItemCompat.collapseActionView(searchItem);

            Intent searchIntent = new Intent(MainActivity.this, SearchActivity.class);

            searchIntent.putExtra("searchQuery", query);

            startActivity(searchIntent);

            return true;
        }

    };

    @Override
    public boolean onQueryTextSubmit(String s) {

        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {

        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public void onNavigationDrawerItemSelected (int position) {

    }

    @Override
    public void onBackPressed() {

        // Any action bar tabs, when more than one exists, are removed and standard navigation is
        // restored before the back stack is checked.
        if (getSupportActionBar().getTabCount() > 1) {

            getSupportActionBar().removeAllTabs();
            getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        }

        FragmentManager fm = getSupportFragmentManager();

        // Example: from home, opening a grid category and pressing back three times. The first
        // press pops the grid fragment. The second finds an empty stack with atHome false, shows
        // the exit toast and sets atHome. The third finishes the activity.
        if (fm.getBackStackEntryCount() > 0) {

            fm.popBackStack();
        }

        else {

            if (atHome) {

                super.onBackPressed();

            } else {

                Toast.makeText(this, getResources().getString(R.string.exit_text), Toast.LENGTH_LONG).show();
            }

            atHome = true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                // While the toggle's drawer indicator is enabled, the toggle handles home first
                // and the default handling is the fallback; otherwise home acts like the back key.
                final boolean drawerOpen = mNavigationDrawerFragment.mDrawerToggle.isDrawerIndicatorEnabled();

                if (drawerOpen) {
                    return mNavigationDrawerFragment.mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
                }

                else {

                    onBackPressed();
                }

                return false;

            case R.id.aboutus:

                // categorySelected is zeroed before the about us and contact screens open; those
                // are activities, so atHome keeps its value.
                setCategorySelected(0);
                switchStaticFragment(Util.Fragments.ABOUT_US_FRAGMENT);
                break;

            case R.id.contact:

                setCategorySelected(0);
                switchStaticFragment(Util.Fragments.CONTACT_FRAGMENT);
                break;

            case R.id.location:

                Intent intent = new Intent(this, GoogleMapsActivity.class);
                startActivity(intent);
                break;

            case R.id.lang:

                // Example: with lng never set, the default bh matches, so eng is stored, and the
                // next press stores bh again. The new value is committed before restartInLocale,
                // clearLangData and restart run, in that order.
                if (App.appPrefs.getString("lng", "bh").equals("bh")) {

                    App.appPrefsEditor = App.appPrefs.edit();
                    App.appPrefsEditor.putString("lng", "eng");
                    App.appPrefsEditor.commit();

                    Util.restartInLocale(this);
                    Util.clearLangData();
                    Util.restart(this);
                }

                else {

                    App.appPrefsEditor = App.appPrefs.edit();
                    App.appPrefsEditor.putString("lng", "bh");
                    App.appPrefsEditor.commit();

                    Util.restartInLocale(this);
                    Util.clearLangData();
                    Util.restart(this);
                }

                break;

            default:
                // Ids not handled above go to the drawer toggle first, then to the default
                // handling.
                return mNavigationDrawerFragment.mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
        }

        return true;
    }

    public void switchCategoryFragment(String category, String subCategory) {

        // category must be a decimal integer string, or parseInt throws NumberFormatException.
        // Example: "31" opens tab pages, "101" pushes home again onto the back stack, and "106"
        // starts the virtual tour without touching atHome. "12" pushes a GridFragment tagged "12"
        // with the given subCategory.
        switch (Integer.parseInt(category)) {
            case 31:
                doSwitchFragment(TabPagesFragment.newInstance(), Util.FragmentTypes.DETAIL);
                break;
            case 101:
                doSwitchFragment(HomeFragment.newInstance(), Util.FragmentTypes.HOME);
                break;
            case 106:
                Intent virtualTourIntent = new Intent(getApplicationContext(), VirtualTourActivity.class);
                startActivity(virtualTourIntent);
                break;
            default:
                doSwitchFragment(GridFragment.newInstance(category, subCategory), category);
                break;
        }
    }

    /**
     * Each check runs on its own, and an unmatched category does nothing. The two activity
     * branches leave atHome as it is.
     */
    public void switchStaticFragment (String category) {

        if(category.equals(Util.Fragments.EVENT_APPLICATION)) {
            doSwitchFragment(ApplicationFragment.newInstance(category), Util.FragmentTypes.DETAIL);
        }
        if(category.equals(Util.Fragments.OFFICE_APPLICATION)) {
            doSwitchFragment(TabPagesFragment.newInstance(), Util.FragmentTypes.DETAIL);
        }
        if(category.equals(Util.Fragments.PARKING_APPLICATION)) {
            doSwitchFragment(ApplicationFragment.newInstance(category), Util.FragmentTypes.DETAIL);
        }
        if(category.equals(Util.Fragments.ABOUT_US_FRAGMENT)) {
            Intent detailIntent = new Intent (this, AboutUsActivity.class);
            startActivity(detailIntent);
        }
        if(category.equals(Util.Fragments.CONTACT_FRAGMENT)) {
            Intent detailIntent = new Intent (this, ContactActivity.class);
            startActivity(detailIntent);
        }
    }

    /**
     * The new fragment is tagged with TAG for lookups, but its back stack entry is named after the
     * fragment's class. The cast requires a support Fragment. Clearing atHome makes the next back
     * press at the root prompt again.
     */
    public void doSwitchFragment(Object fragment, String TAG) {

        atHome = false;
        String backStateName = fragment.getClass().getName();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.activity_open_enter, 0);
        transaction.replace(R.id.container, (Fragment) fragment, TAG)
                .addToBackStack(backStateName)
                .commit();
    }

    public int getViewPagerSelectedPage() {

        return viewPagerSelectedPage;
    }

    public int getCategorySelected() {

        return categorySelected;
    }

    public void setCategorySelected(int categorySelected) {

        this.categorySelected = categorySelected;
    }

    public void setViewPagerSelectedPage(int viewPagerSelectedPage) {

        this.viewPagerSelectedPage = viewPagerSelectedPage;
    }

    public void setAttributes() {

        viewPagerSelectedPage = 0;
        categorySelected = 0;
    }
}
