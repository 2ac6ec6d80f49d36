/*
 * Hosts the contact screen: a toolbar padded below the status bar with an up arrow, and a content
 * frame that starts with the contact fragment on first creation. Fragments shown here can push
 * further screens with SwitchFragment, which records each one on the back stack. The up arrow and
 * the back key share one rule: while the back stack has entries they pop one, and once it is empty
 * the activity closes. Screens pushed by SwitchFragment therefore unwind one at a time before the
 * activity finishes.
 */
package ba.bbi.ba;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import ba.bbi.ba.fragments.ContactFragment;
import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

public class ContactActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        //no title, translucent navigation bar
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        // The window feature is requested and the flag is set before setContentView, because
        // window features cannot be requested once content has been added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.contact_activity);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.contactToolbar);

        mToolbar.setTitle("");

        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Top padding equal to the status bar height keeps the toolbar's contents from sitting
        // under the translucent status area.
        mToolbar.setPadding(0, Util.getStatusBarHeight(this), 0, 0);

        ActionBar ab = getSupportActionBar();

        if (ab != null) {
            ab.setTitle("");
        }

        // The first fragment is added without a back stack entry, so a back press on it finishes
        // the activity. A recreated activity gets its fragments back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.contact_content_frame, ContactFragment.newInstance()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                FragmentManager fm = getSupportFragmentManager();

                // Mirrors onBackPressed, so the up arrow steps back through pushed fragments
                // before it closes the screen.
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

    /**
     * Replaces whatever fragment is in the content frame and adds the change to the back stack
     * under TAG, so back or up restores the previous fragment. The argument must be a support
     * Fragment, or the cast throws ClassCastException. An exit animation id of 0 means the
     * outgoing fragment has no animation.
     */
    public void SwitchFragment(Object fragment, String TAG) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.activity_open_enter, 0);
        transaction.replace(R.id.contact_content_frame, (Fragment) fragment, TAG)
                .addToBackStack(TAG)
                .commit();
    }
}
