/*
 * Robolectric tests that drive the offline map as a user would: download the map file from the
 * local test server, tap stop markers, place the my-location marker, handle GPS being off, and
 * fail a download. Each test opens the city with App.startWithCity, and all but the last reach a
 * MapStopsController through download(). Robolectric has no display, so frame and settle lay out
 * and draw the map view onto a shared canvas to make mapsforge update its layers. Positions and
 * GPS state are set on the shadow LocationManagers of both the activity and the application.
 */
package by.torsaro.schedulegrodno.screen.map;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;

import by.torsaro.schedulegrodno.App;
import by.torsaro.schedulegrodno.MainActivity;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.Server;
import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.screen.map.marker.StopMarker;
import by.torsaro.schedulegrodno.screen.map.stops.MapStopsController;
import by.torsaro.schedulegrodno.screen.maphover.MapHoverController;
import by.torsaro.schedulegrodno.screen.stop.StopDetailController;

import com.bluelinelabs.conductor.Router;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.model.Point;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfflineMapTest {
    /**
     * Used both to find the station's marker and as the text expected in its preview.
     */
    static final String STATION = "Железнодорожный вокзал";

    /**
     * Starts the server once per class; aFailedDownloadShowsTheErrorAndLeavesNoMap stops it and
     * must start it again, or later tests could not download.
     */
    @BeforeClass
    public static void server() throws Exception {
        Server.start();
    }

    @Test
    public void theMapLinkDownloadsTheMapWithProgressThenAStopTapShowsThePreviewThatOpensTheStop() {
        MainActivity activity = App.startWithCity();
        MapStopsController map = download(activity);
        // The download writes GoesMaps/grodno.map under the external files dir and records "1" as
        // map_version in the versions table.
        assertTrue(new File(activity.getExternalFilesDir(null), "GoesMaps/grodno.map").length() > 0);
        assertEquals("1", mapVersion());

        StopMarker station = marker(map, STATION);
        tap(map, station.stop.location);
        // frame always returns true, so each poll draws once before it checks the overlay texts.
        App.waitFor(() -> frame(map) && App.texts(map.overlayContainer).contains(STATION));

        App.click(activity.findViewById(R.id.containerStop));
        Router overlay = map.getChildRouter(map.overlayContainer);
        // The last backstack entry is the controller on top of the overlay router.
        assertTrue(overlay.getBackstack().get(overlay.getBackstackSize() - 1).controller() instanceof StopDetailController);
    }

    @Test
    public void myLocationIsMarkedAndTheMapKeepsItsCentreAndZoomWhenOpenedAgain() {
        // Permissions are granted before start, so the my-location button can read positions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        MainActivity activity = App.startWithCity();
        MapStopsController map = download(activity);

        moveTo(activity, 40.0, 20.0);
        App.click(activity.findViewById(R.id.imageMyLocation));
        // A position far from the city gets the location_outside toast instead of a marker.
        assertEquals(activity.getString(R.string.map_message_location_outside), ShadowToast.getTextOfLatestToast());

        LatLong here = new LatLong(53.6800, 23.8400);
        moveTo(activity, here.latitude, here.longitude);
        App.click(activity.findViewById(R.id.imageMyLocation));
        assertTrue(map.myLocationMarker.added);
        assertEquals(here, map.myLocationMarker.getLatLong());
        // The map has to recentre on the fix to within 1e-4 degrees, drawing frames while it
        // animates.
        App.waitFor(() -> frame(map) && map.map.getModel().mapViewPosition.getCenter().distance(here) < 1e-4);
        // the stop preview tells how far the stop is, in metres (marker zooms in to 16)
        tap(map, marker(map, STATION).stop.location);
        App.waitFor(() -> frame(map) && App.texts(map.overlayContainer).contains(STATION));
        // The preview holds only the name and the distance from here, 1129 m.
        assertEquals(Arrays.asList(STATION, "1129 m"), App.texts(map.overlayContainer));
        activity.onBackPressed();
        App.idle();
        App.click(activity.findViewById(R.id.zoomIn));
        settle(map);
        byte zoom = map.map.getModel().mapViewPosition.getZoomLevel();
        // marker() zoomed from 15 to 16, and zoomIn adds one more level, giving 17.
        assertEquals(17, zoom);

        activity.onBackPressed();
        App.idle();
        App.click(activity.findViewById(R.id.circleLinkMap));
        MapStopsController again = (MapStopsController) App.top(activity);
        // Reopening from Home builds a new controller, so the zoom and centre checked below must
        // have been kept outside the old one.
        assertFalse(again == map);
        assertEquals(zoom, again.map.getModel().mapViewPosition.getZoomLevel());
        assertEquals(here.latitude, again.map.getModel().mapViewPosition.getCenter().latitude, 1e-4);
        assertEquals(here.longitude, again.map.getModel().mapViewPosition.getCenter().longitude, 1e-4);
    }

    @Test
    public void withGpsOffMyLocationOpensTheLocationSettingsAndTheLocationShowsOnceItIsOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        MainActivity activity = App.startWithCity();
        MapStopsController map = download(activity);
        gps(activity, false);
        App.click(activity.findViewById(R.id.imageMyLocation));
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        // With GPS off, the button starts the system location settings for a result, and no marker
        // is created.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        assertEquals(null, map.myLocationMarker);

        gps(activity, true);
        moveTo(activity, 53.6800, 23.8400);
        // Once GPS is on and a fix arrives, the marker appears without another tap.
        App.waitFor(() -> frame(map) && map.myLocationMarker != null && map.myLocationMarker.added);

        // the user zooms in; the next live update, 15 s later, moves the marker and keeps that zoom
        App.click(activity.findViewById(R.id.zoomIn));
        settle(map);
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        LatLong near = new LatLong(53.6810, 23.8410);
        moveTo(activity, near.latitude, near.longitude);
        assertEquals(near, map.myLocationMarker.getLatLong());
        // The single zoomIn from the start zoom 15 gives 16, which the live update must not reset.
        assertEquals(16, map.map.getModel().mapViewPosition.getZoomLevel());
    }

    @Test
    public void aFailedDownloadShowsTheErrorAndLeavesNoMap() throws Exception {
        MainActivity activity = App.startWithCity();
        App.click(activity.findViewById(R.id.circleLinkMap));
        MapHoverController hover = (MapHoverController) App.top(activity);
        // The server is stopped only after the hover card is open, so the card loads but the
        // download itself fails.
        Server.stop();
        try {
            App.click(hover.btnAction);
            App.waitFor(() -> hover.state == MapHoverController.State.ERROR);
            assertEquals(Arrays.asList(activity.getString(R.string.map_hover_text_error), activity.getString(R.string.map_hover_button_retry)),
                    App.texts(hover.getView()));
            assertFalse(new File(activity.getExternalFilesDir(null), "GoesMaps/grodno.map").exists());
            // After the error the card stays on top and does not move on to the map.
            assertTrue(App.top(activity) == hover);
        } finally {
            // Restarted even if an assertion fails, so the other tests in the class keep a server.
            Server.start();
        }
    }

    /** From Home's map link without a map: the download card downloads it and opens the stops map. */
    static MapStopsController download(MainActivity activity) {
        App.click(activity.findViewById(R.id.circleLinkMap));
        MapHoverController hover = (MapHoverController) App.top(activity);
        assertEquals(Arrays.asList(activity.getString(R.string.map_hover_text_load), activity.getString(R.string.map_hover_button_load)),
                App.texts(hover.getView()));
        List<Integer> progress = new ArrayList<>();
        // Subscribed before the click, so every progress value of this download is collected.
        hover.loader.progressSource.subscribe(progress::add);
        App.click(hover.btnAction);
        App.waitFor(() -> App.top(activity) instanceof MapStopsController);
        // The last progress value must be 100.
        assertEquals(100, (int) progress.get(progress.size() - 1));
        MapStopsController map = (MapStopsController) App.top(activity);
        // Waits until the tap layer holds a bounding box from a drawn frame, which marker and tap
        // depend on.
        App.waitFor(() -> frame(map) && map.tapLayer.lastBoundingBox != null);
        return map;
    }

    /**
     * The stop's marker once it is on the map and drawn. Markers come from zoom 14: the user zooms
     * in from the start zoom 15.
     */
    static StopMarker marker(MapStopsController map, String name) {
        App.click(map.zoomControl.zoomPlus);
        // Single-element arrays let the lambda write its result and pass count, since captured
        // locals must be effectively final.
        StopMarker[] found = new StopMarker[1];
        int[] passes = {0};
        App.waitFor(() -> {
            settle(map);
            for (StopMarker marker : map.stopsDisplayer.markers) {
                // A marker counts only once it is added and has a zoom config; if several match,
                // the last one in the list wins.
                if (marker.added && marker.zoomConfig != null && marker.stop.name.equals(name)) found[0] = marker;
            }
            // A pass places the markers in the box of the last frame that mapsforge's own thread drew;
            // on a loaded machine that frame can lag the zoom, so now and then the test asks for
            // another pass, spaced wider than the pass's 40 ms debounce.
            if (found[0] == null && ++passes[0] % 10 == 0) map.stopsDisplayer.onChange();
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * One 1080×1920 ARGB bitmap shared by every frame call; it is allocated once per class.
     */
    static Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));

    /** Lays out and draws the map, as the display does each frame; mapsforge draws its layers in between. */
    static boolean frame(MapStopsController map) {
        App.texts(map.map);
        map.map.draw(canvas);
        return true;
    }

    static void settle(MapStopsController map) {
        // Zoom levels and centres read before the animation ends can hold in-between values.
        App.waitFor(() -> frame(map) && !map.map.getModel().mapViewPosition.animationInProgress());
    }

    static void tap(MapStopsController map, LatLong where) {
        // Uses the current projection, so the result is right only after a frame at the current
        // position.
        Point p = map.map.getMapViewProjection().toPixels(where);
        long t = SystemClock.uptimeMillis();
        map.map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, (float) p.x, (float) p.y, 0));
        // A down and an up at the same point, 50 ms apart, make a short tap with no movement.
        map.map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, (float) p.x, (float) p.y, 0));
    }

    /** The device's position, last known and updated, on the LocationManager of the app and the activity. */
    static void moveTo(Activity activity, double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamped with the current wall clock and elapsed realtime.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        for (Context context : new Context[]{activity, RuntimeEnvironment.getApplication()}) {
            shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        }
        // Runs the callbacks that the simulated location posted.
        App.idle();
    }

    static void gps(Activity activity, boolean enabled) {
        // Changes both managers, like moveTo, so the app sees the same GPS state from either
        // context.
        for (Context context : new Context[]{activity, RuntimeEnvironment.getApplication()}) {
            shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                    .setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
        }
        App.idle();
    }

    static String mapVersion() {
        try (Cursor cursor = DatabaseManager.getDb().query("SELECT value FROM versions WHERE name = 'map_version'")) {
            // With no map_version row, moveToFirst fails and getString throws.
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }
}
