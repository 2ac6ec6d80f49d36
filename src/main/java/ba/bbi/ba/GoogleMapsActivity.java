/*
 * Shows a map centred on a fixed coordinate, with one azure marker at zoom level 17 and zoom
 * gestures turned off. The marker options and camera position are built from the latitude and
 * longitude fields when the activity object is constructed. initializeMap applies them once the
 * layout's map fragment is available. If no map is obtained, a short toast is shown and nothing
 * else is set up. Any exception during setup is printed and the screen stays open.
 */
package ba.bbi.ba;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import ba.bbicentar.android.R;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMapsActivity extends ActionBarActivity {

    private GoogleMap map;
    /**
     * marker and cameraPosition copy these values during field initialization, so changing them
     * later moves neither the marker nor the camera.
     */
    private double latitude = 43.858335, longitude = 18.416653;
    private MarkerOptions marker = new MarkerOptions().position(new LatLng(latitude, longitude)).title("Example Mall");
    private CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(latitude, longitude)).zoom(17).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //no title, translucent navigation bar
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.location_activity);

        try {

            initializeMap();
        }

        catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {

        switch (item.getItemId()) {

            // Up closes this screen directly; there is no fragment back stack to unwind here.
            case android.R.id.home:

                this.finish();
                break;

            default:
                break;
        }

        return true;
    }

    private void initializeMap() {

        // Once a map is held, repeat calls do nothing, so the marker is added only once.
        if (map == null) {

            // getMap returns null when the map cannot be created. If the layout has no
            // SupportMapFragment under R.id.map, the lookup or cast throws instead, and onCreate
            // catches that.
            map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();

            if (map == null) {

                Toast.makeText(getApplicationContext(), "Mapa nije kreirana!", Toast.LENGTH_SHORT).show();
                return;
            }

            // The icon is set on the shared MarkerOptions before addMarker, so the added marker
            // takes the azure colour.
            marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
            map.addMarker(marker);
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            map.getUiSettings().setZoomGesturesEnabled(false);
        }
    }
}
