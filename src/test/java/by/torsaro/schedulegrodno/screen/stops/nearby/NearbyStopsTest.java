/*
 * Checks the nearby-stops screen against Robolectric's location and permission shadows. The screen
 * shows a permission message, then a loading message, then the stops inside a box around a
 * simulated position, nearest first with distances. The tests also cover how the location button
 * behaves after a denial or with GPS off. The static helpers play the user's side:
 * answerPermissionDialog grants or denies both location permissions, gps switches the GPS
 * provider, and moveTo feeds a position, each then running App.idle. The last test checks the box
 * geometry alone, through calculateDerivedPosition and Location.distanceBetween.
 */
package by.torsaro.schedulegrodno.screen.stops.nearby;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.App;
import by.torsaro.schedulegrodno.MainActivity;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.Server;
import by.torsaro.schedulegrodno.screen.stop.StopDetailController;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NearbyStopsTest {
    @BeforeClass
    public static void server() throws Exception {
        Server.start();
    }

    /**
     * Before a grant only the permission message shows, and after one the loading message shows. A
     * position then fills the list, and an opened stop must show its name. After going back, the
     * looper is advanced so that a new position can move the list to Автовокзал.
     */
    @Test
    public void nearbyAsksForLocationAndListsTheStopsAroundTheDeviceNearestFirst() {
        MainActivity activity = openNearby();
        assertEquals(Arrays.asList(activity.getString(R.string.nearby_permissions_disabled)), message(activity));

        answerPermissionDialog(true);
        assertEquals(Arrays.asList(activity.getString(R.string.nearby_location_loading)), message(activity));

        // Советская площадь (id 3) is nearer than Площадь Ленина (id 2); Автовокзал, 900 m away to
        // the south-east, is outside the box
        moveTo(53.6790, 23.8330);
        RecyclerView list = activity.findViewById(R.id.listNearby);
        App.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Each stop gives its name, possibly a second line, and a distance in metres, so these
        // five texts describe two stops with the nearer one first.
        assertEquals(Arrays.asList("Советская площадь", "ул. Советская", "246 m", "Площадь Ленина", "528 m"),
                App.texts(list));

        App.click(list.getChildAt(0));
        assertTrue(App.top(activity) instanceof StopDetailController);
        assertTrue(App.texts(activity.getWindow().getDecorView()).contains("Советская площадь"));

        // back on the list, it follows the device again: at Автовокзал, the next update 15 s later
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        moveTo(53.6743, 23.8442);
        RecyclerView again = activity.findViewById(R.id.listNearby);
        App.waitFor(() -> App.texts(again).contains("Автовокзал"));
    }

    /**
     * A position fed after a denial must not load stops, and the message stays. Only the location
     * button asks again, and once it is granted the list holds the two stops near that point.
     */
    @Test
    public void aDeniedPermissionLeavesTheMessageUntilTheButtonAsksAgain() {
        MainActivity activity = openNearby();
        answerPermissionDialog(false);
        moveTo(53.6790, 23.8330);
        assertEquals(Arrays.asList(activity.getString(R.string.nearby_permissions_disabled)), message(activity));

        App.click(activity.findViewById(R.id.fabMyLocation));
        answerPermissionDialog(true);
        moveTo(53.6790, 23.8330);
        RecyclerView list = activity.findViewById(R.id.listNearby);
        App.waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    /**
     * With GPS off and permission denied, the button must not ask again, so the last requested
     * permission must stay the same object through a second denial.
     */
    @Test
    public void withGpsOffADenialAtTheButtonIsNotAskedAgain() {
        MainActivity activity = openNearby();
        gps(activity, false);
        answerPermissionDialog(false);
        App.click(activity.findViewById(R.id.fabMyLocation));
        // Recorded so that the second denial can be shown to have produced no new request.
        Object asked = shadowOf(activity).getLastRequestedPermission();
        answerPermissionDialog(false);
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        assertEquals(Arrays.asList(activity.getString(R.string.nearby_permissions_disabled)), message(activity));
    }

    /**
     * Permission is granted before the start, so with GPS off the message is the location one. The
     * button starts the location source settings for a result. Turning GPS on must switch to
     * loading with no further click, and a position then lists two stops.
     */
    @Test
    public void withGpsOffTheButtonOpensTheLocationSettingsAndTurningItOnLoadsTheStops() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        MainActivity activity = App.startWithCity();
        gps(activity, false);
        App.click(activity.findViewById(R.id.circleLinkNearby));
        assertEquals(Arrays.asList(activity.getString(R.string.nearby_location_disabled)), message(activity));

        App.click(activity.findViewById(R.id.fabMyLocation));
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        gps(activity, true);
        assertEquals(Arrays.asList(activity.getString(R.string.nearby_location_loading)), message(activity));
        moveTo(53.6790, 23.8330);
        RecyclerView list = activity.findViewById(R.id.listNearby);
        App.waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    /**
     * For each of the four compass bearings, the point derived 550 m away must measure 550 m to
     * within 2 m and lie at that bearing to within 1 degree. PointF holds latitude in x and
     * longitude in y.
     */
    @Test
    public void theBoxAroundTheDeviceReaches550MetresToEachSide() {
        PointF centre = new PointF(53.6790f, 23.8330f);
        for (double bearing : new double[]{0, 90, 180, 270}) {
            PointF edge = ViewGroupUtilsApi14.calculateDerivedPosition(centre, 550, bearing);
            float[] result = new float[2];
            Location.distanceBetween(centre.x, centre.y, edge.x, edge.y, result);
            assertEquals(550, result[0], 2);
            // distanceBetween gives bearings from -180 to 180, so the difference is wrapped to
            // -180..180 first. Example for west: about -90 against 270 gives (-360 % 360 + 540) %
            // 360 - 180 = 0.
            assertEquals(0, ((result[1] - bearing) % 360 + 540) % 360 - 180, 1);
        }
    }

    /** Opens nearby from Home's round link. */
    static MainActivity openNearby() {
        MainActivity activity = App.startWithCity();
        App.click(activity.findViewById(R.id.circleLinkNearby));
        return activity;
    }

    /** The user answers the platform's permission dialog (the activity pauses and resumes). */
    static void answerPermissionDialog(boolean grant) {
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        }
        // The test relies on the resume for the screen to see the new permission state, and
        // App.idle lets the resulting work run.
        App.controller.pause().resume();
        App.idle();
    }

    /**
     * The application context's LocationManager shadow is the one moveTo feeds positions through.
     */
    static ShadowLocationManager locationManager() {
        return locationManager(RuntimeEnvironment.getApplication());
    }

    static ShadowLocationManager locationManager(Context context) {
        return shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }

    /** The user turns GPS on or off (Robolectric keeps the state per context's LocationManager). */
    static void gps(MainActivity activity, boolean enabled) {
        // The provider is set on both managers, so the activity's context and the application's
        // context give the same GPS state.
        locationManager(activity).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
        locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
        App.idle();
    }

    static void moveTo(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The fix carries both the current wall time and the current elapsed-realtime, as a fresh
        // reading would.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        locationManager().simulateLocation(location);
        App.idle();
    }

    /**
     * Returns the texts of the message view; tests compare them as a one-element list with a
     * string resource.
     */
    static java.util.List<String> message(MainActivity activity) {
        return App.texts(activity.findViewById(R.id.textNearbyMessage));
    }
}
