package by.torsaro.schedulegrodno.widget.map;

/**
 * Receives the zoom steps of ZoomControlView; BaseMapController applies them to its map.
 */
public interface ZoomControlCallback {

    void zoom(byte zoomLevelDiff);
}
