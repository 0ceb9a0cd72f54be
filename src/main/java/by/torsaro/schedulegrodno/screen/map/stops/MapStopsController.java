/*
 * Shows the city's active stops as markers on a mapsforge map, saves and restores the map center
 * and zoom in preferences, and tracks the user's own position. Stops loaded by MapStopsLoader get
 * a shared icon and click listener. MapStopsDisplayer's debounced map-change stream then adds only
 * the markers inside the visible box. Tapping a marker opens a StopPreviewController in the
 * overlay's child router, and tapping empty map closes it. Location updates run between attach and
 * detach, and each fix moves the own-position marker through showMyLocation.
 */
package by.torsaro.schedulegrodno.screen.map.stops;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.city.CityManager;
import by.torsaro.schedulegrodno.data.location.LocationModule;
import by.torsaro.schedulegrodno.loader.DisposableObserverAdapter;
import by.torsaro.schedulegrodno.screen.map.BaseMapController;
import by.torsaro.schedulegrodno.screen.map.marker.MyMarker;
import by.torsaro.schedulegrodno.screen.map.marker.StopMarker;
import by.torsaro.schedulegrodno.screen.map.stops.preview.HideStopPreviewHandler;
import by.torsaro.schedulegrodno.screen.map.stops.preview.ShowStopPreviewHandler;
import by.torsaro.schedulegrodno.screen.map.stops.preview.StopPreviewController;
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.rxlifecycle2.ControllerEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.mapsforge.core.graphics.Bitmap;
import org.mapsforge.core.model.BoundingBox;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.android.graphics.AndroidSvgBitmapStore;

public class MapStopsController extends BaseMapController {

    /**
     * Map center used when the view is built; read from preferences in the constructor and
     * replaced with the current center in onDestroyView.
     */
    public LatLong startLocation;
    /**
     * Zoom applied when jumping to the user's position and the fallback for the saved zoom;
     * onDestroyView copies the last map zoom here.
     */
    public byte zoomLevel = 15;
    public TapLayer tapLayer;

    //displays stops(markers)
    public MapStopsDisplayer stopsDisplayer;
    //loads & refreshes markers
    public MapStopsLoader loader;
    /**
     * Null until the first location fix, which showMyLocation treats as the first fix; it is also
     * recreated when its bitmap has been destroyed.
     */
    public MyMarker myLocationMarker;
    @BindView(R.id.overlayContainer)
    public ViewGroup overlayContainer;

    /**
     * StopMarker.selected is static, so the selection outlives this instance; onDestroy,
     * handleBack and an empty tap reset it to 0.
     */
    public MapStopClickListener stopClickListener = new MapStopClickListener() {
        @Override
        public void onClick(MapStopVM stop) {
            // The tapped stop is drawn larger, and its preview replaces any preview already open.
            StopMarker.selected = stop.id;
            tapLayer.requestRedraw();
            // The preview gets the own position when a fix exists, otherwise null.
            LatLong myLocation = myLocationMarker != null ? myLocationMarker.getLatLong() : null;
            Router router = getChildRouter(overlayContainer);
            // Lets the child router pop its only controller, so closing the preview leaves the
            // overlay empty.
            router.setPopsLastView(true);
            // setRoot replaces any preview already shown instead of stacking a new one on top of
            // it.
            router.setRoot(RouterTransaction.with(new StopPreviewController(stop, myLocation))
                    .pushChangeHandler(new ShowStopPreviewHandler())
                    .popChangeHandler(new HideStopPreviewHandler()));
        }
    };
    public TapLayer.EmptyMapTapListener emptyTapListener = new TapLayer.EmptyMapTapListener() {
        @Override
        public void onTapped() {
            // A tap beside the markers clears the selection and closes the preview.
            StopMarker.selected = 0;
            tapLayer.requestRedraw();
            Router router = getChildRouter(overlayContainer);
            // Nothing is popped when no preview is open; the tap then only clears the selection.
            if (router.getBackstackSize() > 0) {
                router.popCurrentController();
            }
        }
    };

    public MapStopsController() {
        LatLong center = CityManager.getSelected().center;
        PreferencesSettings settings = (PreferencesSettings) Core.instance.settings;
        // Coordinates are stored as the long bit pattern of the double, so they come back exactly.
        // With no saved value, the bits of the selected city's center are the default, so a first
        // launch starts at CityManager.getSelected().center.
        startLocation = new LatLong(
                Double.longBitsToDouble(settings.preferences()
                        .getLong("saved_map_center_lat", Double.doubleToLongBits(center.latitude))),
                Double.longBitsToDouble(settings.preferences()
                        .getLong("saved_map_center_lng", Double.doubleToLongBits(center.longitude)))
        );
        // The loader's stream lives until the controller is destroyed, which is longer than any
        // single view.
        loader = new MapStopsLoader(bindUntilEvent(ControllerEvent.DESTROY));
        tapLayer = new TapLayer(emptyTapListener);
        stopsDisplayer = new MapStopsDisplayer();
    }

    @Override
    public int getLayoutId() {
        return R.layout.map_stops;
    }

    @Override
    public void onViewsCreated(@NonNull View view) {
        // The tap layer is added before any stop marker, so it sits beneath them in the layer
        // list.
        map.addLayer(tapLayer);

        map.setCenter(startLocation);
        // The saved zoom is read as an int and cast to byte; zoomLevel (15 by default) is used
        // when nothing is saved.
        byte zom = (byte) ((PreferencesSettings) Core.instance.settings).preferences()
                .getInt("saved_map_zoom", zoomLevel);
        map.setZoomLevel(zom);
        super.onViewsCreated(view);

        // Registers the displayer as observer of the map position, so every pan or zoom pushes a
        // value into mapChangeSubject.
        stopsDisplayer.setMapView(map, tapLayer);
        // Bursts of changes collapse into one after 40 ms of quiet. Zooms farther out than
        // ZoomConfig._14, or a missing bounding box, are dropped, and the markers then stay as
        // they were.
        stopsDisplayer.mapChangeSubject
                .compose(this.<Object>bindUntilEvent(ControllerEvent.DESTROY_VIEW))
                .debounce(40, TimeUnit.MILLISECONDS)
                .filter(stopsDisplayer.zoomFilter)
                .map(stopsDisplayer.mapBox)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserverAdapter() {
                    @Override
                    public void onNext(Object bbox) {
                        // When the box or the map is missing, a new value is pushed into the
                        // subject so the pass is tried again.
                        if (bbox == null || stopsDisplayer.map == null) {
                            stopsDisplayer.mapChangeSubject.onNext("");
                            return;
                        }
                        BoundingBox box = (BoundingBox) bbox;
                        if (stopsDisplayer.markers == null)
                            return;
                        // A marker is added when it enters the box and removed when it leaves. For
                        // example, an added marker whose location now falls outside is removed,
                        // while one already added and still inside is left alone.
                        for (StopMarker marker : stopsDisplayer.markers) {
                            if (marker.added && !box.contains(marker.stop.location)) {
                                stopsDisplayer.map.getLayerManager().getLayers().remove(marker);
                            } else if (!marker.added && box.contains(marker.stop.location)) {
                                stopsDisplayer.map.getLayerManager().getLayers().add(marker);
                            }
                        }
                    }
                });

        // The bench icon is drawn once into a transparent bitmap at its intrinsic size; this
        // single bitmap and paint are shared by every stop marker.
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_bench_white_24dp);
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        final android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(w, h, AndroidGraphicFactory.TRANSPARENT_BITMAP);
        Canvas canvas = new Canvas(bitmap);
        Rect bounds = drawable.getBounds();
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        // The original bounds are put back so the drawable is left as it was found.
        drawable.setBounds(bounds);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);

        loader.subscribe(new DisposableObserverAdapter() {
            @Override
            public void onError(Throwable e) {
                Log.d("asd", "onError in stops loader");
                e.printStackTrace();
            }

            @Override
            public void onNext(Object o) {
                ArrayList<StopMarker> markers = (ArrayList<StopMarker>) o;
                // Each load replaces all markers: the new ones get the listener, bitmap and paint,
                // and the old ones are taken off the map before the list is swapped.
                for (StopMarker item : markers) {
                    item.listener = stopClickListener;
                    item.bitmap = bitmap;
                    item.bitmapPaint = paint;
                }
                stopsDisplayer.removeMarkers();
                stopsDisplayer.markers.clear();
                stopsDisplayer.markers.addAll(markers);
                // Starts a fresh visibility pass so the new markers inside the current box are
                // added.
                stopsDisplayer.onChange();
            }
        }, bindUntilEvent(ControllerEvent.DESTROY_VIEW));

        LocationModule locationModule = Core.instance.location;
        // Each location update moves the own-position marker without animation; only the first fix
        // recenters the map.
        locationModule.locationSubject
                .compose(bindUntilEvent(ControllerEvent.DESTROY_VIEW))
                .subscribe(new DisposableObserverAdapter() {
                    @Override
                    public void onNext(Object o) {
                        Location location = (Location) o;
                        showMyLocation(location, false);
                    }
                });
    }

    // Moves the own-position marker to the location and brings the map there if it lies inside the map limits
    void showMyLocation(Location location, boolean animate) {
        LatLong latLong = new LatLong(location.getLatitude(), location.getLongitude());

        // firstFix is true only when no marker existed yet, not when a destroyed bitmap forces a
        // new marker.
        boolean firstFix = myLocationMarker == null;
        // A marker whose bitmap was destroyed is replaced, and the old one is first removed from
        // the map if it had been added.
        if (myLocationMarker == null || myLocationMarker.getBitmap().isDestroyed()) {
            if (myLocationMarker != null && myLocationMarker.added) {
                map.getLayerManager().getLayers().remove(myLocationMarker);
            }
            Bitmap bm = AndroidGraphicFactory.convertToBitmap(
                    ContextCompat.getDrawable(getActivity(), R.drawable.ic_circle_my_position));
            myLocationMarker = new MyMarker(bm, 0, 0);
            map.getLayerManager().getLayers().add(myLocationMarker);
        }
        myLocationMarker.setLatLong(latLong);
        // The map only moves to points inside the map limit; with no limit set, only the marker
        // moves and no message is shown.
        BoundingBox box = map.getModel().mapViewPosition.getMapLimit();
        if (box != null && box.contains(latLong)) {
            // animate is true for explicit requests (the my-location button, or a location fetched
            // after the settings result), which always animate and zoom; a background update moves
            // the map only on the first fix.
            if (animate) {
                map.getModel().mapViewPosition.animateTo(latLong);
            } else if (firstFix) {
                map.setCenter(latLong);
            }
            if (animate || firstFix) {
                map.setZoomLevel(zoomLevel);
            }
        } else if (box != null && (animate || firstFix)) {
            Toast.makeText(getActivity(), R.string.map_message_location_outside, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the result of the location-settings dialog started by
        // MapStopsLastLocationObserver; on OK the last known location is requested again.
        if (requestCode == MapStopsLastLocationObserver.REQUEST_CHECK_SETTINGS) {
            if (resultCode == Activity.RESULT_OK) {
                Core.instance.location.getLastKnownLocation(this)
                        .compose(this.bindUntilEvent(ControllerEvent.DETACH))
                        .subscribe(new MapStopsLastLocationObserver(this));
            }
        }
    }

    @Override
    public void onDestroyView(@NonNull View view) {
        // Center and zoom are saved before the map is detached, so the next view reopens at the
        // same place. Centers are stored as raw long bits, which the constructor reads back.
        startLocation = map.getModel().mapViewPosition.getCenter();
        PreferencesSettings settings = (PreferencesSettings) Core.instance.settings;
        settings.edit().putLong("saved_map_center_lat", Double.doubleToRawLongBits(startLocation.latitude)).apply();
        settings.edit().putLong("saved_map_center_lng", Double.doubleToRawLongBits(startLocation.longitude)).apply();
        settings.edit().putInt("saved_map_zoom", map.getModel().mapViewPosition.getZoomLevel()).apply();
        zoomLevel = map.getModel().mapViewPosition.getZoomLevel();

        // Must run while the map still exists: it removes every stop marker from the old map and
        // unregisters the position observer there.
        stopsDisplayer.setMapView(null, null);
        super.onDestroyView(view);
    }

    @Override
    public void onDestroy() {
        // Clears the static selection so the next map screen starts with no stop highlighted, then
        // frees the mapsforge bitmap caches and the tile cache.
        StopMarker.selected = 0;
        AndroidGraphicFactory.clearResourceMemoryCache();
        AndroidSvgBitmapStore.clear();
        tileCache.destroy();
    }


    @Override
    public void onAttach(@NonNull View view) {
        LocationModule locationModule = Core.instance.location;
        // Updates start only if permissions are granted; updatesRequested records this so onDetach
        // removes them only when they were requested.
        if (locationModule.permissionsGranted((Activity) view.getContext())) {
            locationModule.updatesRequested = true;
            locationModule.locationProvider.requestLocationUpdates(locationModule.locationRequest, locationModule, null);
        }
    }

    @Override
    public void onDetach(@NonNull View view) {
        LocationModule locationModule = Core.instance.location;
        if (locationModule.updatesRequested) {
            locationModule.updatesRequested = false;
            locationModule.locationProvider.removeLocationUpdates(locationModule);
        }
    }

    @Override
    public boolean handleBack() {
        // Back clears the stop highlight and redraws before handing over to the base handling.
        StopMarker.selected = 0;
        tapLayer.requestRedraw();
        return super.handleBack();
    }
}
