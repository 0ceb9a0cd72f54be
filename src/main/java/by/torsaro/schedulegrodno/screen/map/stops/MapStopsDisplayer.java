/*
 * Keeps the list of stop markers and turns map position changes into a stream. The controller
 * debounces that stream and uses it to show only the markers in view. setMapView with a map
 * registers this object as position observer. With null it removes all markers from the old map
 * and unregisters, so it must follow an earlier call that passed a map.
 */
package by.torsaro.schedulegrodno.screen.map.stops;

import by.torsaro.schedulegrodno.screen.map.marker.StopMarker;
import by.torsaro.schedulegrodno.screen.map.marker.ZoomConfig;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;

import org.mapsforge.core.model.BoundingBox;
import org.mapsforge.map.android.view.MapView;
import org.mapsforge.map.model.common.Observer;

public class MapStopsDisplayer implements Observer {

    public MapView map;
    public TapLayer tapLayer;
    public ArrayList<StopMarker> markers = new ArrayList<>();

    /**
     * Maps any change signal to the tap layer's last bounding box.
     */
    public Function<Object, BoundingBox> mapBox = new Function<Object, BoundingBox>() {
        @Override
        public BoundingBox apply(Object o) throws Exception {
            return tapLayer.lastBoundingBox;
        }
    };

    /**
     * Passes only at zoom ZoomConfig._14 or closer, and only once a bounding box exists.
     */
    public Predicate<Object> zoomFilter = new Predicate<Object>() {
        @Override
        public boolean test(Object o) throws Exception {
            return map.getModel().mapViewPosition.getZoomLevel() >= ZoomConfig._14.zoom
                    && tapLayer.lastBoundingBox != null;
        }
    };

    /**
     * A BehaviorSubject replays its latest value to a new subscriber, so a rebuilt view gets a
     * visibility pass at once.
     */
    public BehaviorSubject<Object> mapChangeSubject = BehaviorSubject.create();


    public void setMapView(MapView map, TapLayer tapLayer) {
        if (map == null) {
            removeMarkers();
            this.map.getModel().mapViewPosition.removeObserver(this);
        } else {
            map.getModel().mapViewPosition.addObserver(this);
        }
        this.map = map;
        this.tapLayer = tapLayer;
    }

    public void removeMarkers() {
        if (this.markers == null)
            return;
        for (StopMarker marker : markers) {
            map.getLayerManager().getLayers().remove(marker);
        }
    }

    @Override
    public void onChange() {
        try {
            mapChangeSubject.onNext("");
        } catch (Exception e) {
            e.printStackTrace();
            mapChangeSubject.onNext("");
        }
    }
}
