package by.torsaro.schedulegrodno.screen.map.marker;

import org.mapsforge.core.graphics.Bitmap;
import org.mapsforge.map.layer.overlay.Marker;

/**
 * Marker of the device's own position. It gets its position from setLatLong, and added tells
 * whether it is on the map.
 */
public class MyMarker extends Marker {

    public boolean added;

    public MyMarker(Bitmap bitmap, int horizontalOffset, int verticalOffset) {
        super(null, bitmap, horizontalOffset, verticalOffset);
    }

    @Override
    public void onAdd() {
        added = true;
    }

    @Override
    public void onRemove() {
        added = false;
    }
}
