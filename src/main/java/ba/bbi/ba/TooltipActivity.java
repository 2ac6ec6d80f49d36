/*
 * Shows a tooltip screen that the back key cannot close. Its button stores ptrToolTipShown = true
 * and sets "lng" to "bh" in App.appPrefs, then finishes the activity.
 */
package ba.bbi.ba;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import ba.bbicentar.android.R;

public class TooltipActivity extends Activity {
	
	public static final String TAG = TooltipActivity.class.getSimpleName();
	
	@Override
	public void onBackPressed() {
		// Swallowing the back key leaves the button as the only way out.
		return;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.swipe_notification_fragment);
		
		findViewById(R.id.tooltip_activity_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each preference gets its own editor and commit, and commit writes synchronously
				// on the UI thread.
				App.appPrefsEditor = App.appPrefs.edit();
	            App.appPrefsEditor.putBoolean("ptrToolTipShown", true);
	            App.appPrefsEditor.commit();

	            App.appPrefsEditor = App.appPrefs.edit();
	            App.appPrefsEditor.putString("lng", "bh");
	            App.appPrefsEditor.commit();

				finish();
			}
		});
	}
}
