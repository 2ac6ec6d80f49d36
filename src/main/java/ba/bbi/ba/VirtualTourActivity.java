/*
 * Loads a virtual tour page into a WebView with JavaScript enabled. The screen size sent with the
 * request is rescaled to a fixed 300 dpi, and the page is zoomed by the inverse factor so it fits
 * the device. Any menu item and the back key close the activity, and a handled configuration
 * change locks it to landscape.
 */
package ba.bbi.ba;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

public class VirtualTourActivity extends Activity {

	private double scale = 0;
	private double webDPI = 300.0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.virtualtour_activity);
		
		WebView tour = (WebView) findViewById(R.id.virtualtour_webview);
		tour.getSettings().setJavaScriptEnabled(true);
        tour.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        
        // The ratio of webDPI to the screen's PPI; a 400 ppi screen gives 300 / 400 = 0.75.
        scale = webDPI / Util.getPPI(this);
        
        // Screen size in pixels is multiplied by scale before it is sent. A 1080 px width at 0.75
        // becomes "810.0".
        tour.loadUrl(Util.getApiUrl(107) + "&sirina=" + Util.getWidthPx(this) * scale + "&visina=" + Util.getHeightPx(this)*scale);
        
        // Returning false lets the WebView load every link itself, so navigation stays inside this
        // activity.
        tour.setWebViewClient(new WebViewClient() {
        	@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		return false;
        	}
        });

        //Set the initial scale based on webDPI
	    tour.getSettings().setLoadWithOverviewMode(true);
	    tour.getSettings().setUseWideViewPort(true);
        // The initial scale is a percentage: scale 0.75 gives 133, truncated from 133.3.
        tour.setInitialScale((int) (100/scale));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case android.R.id.home:
	    	// Both branches close the screen and return false, whichever item was chosen.
	    	super.onBackPressed(); 
	        return false;
	    default:
    		super.onBackPressed();
	        return false;
	    }
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	 @Override
	    public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);

	        // Android calls this only for changes the activity declares it handles; each such
	        // change re-requests landscape.
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	        
	    }

}
