package by.torsaro.schedulegrodno.widget.map;

/**
 * Declares no methods. ZoomControlView casts the callback to BaseMapController$1, so only that
 * type can be passed.
 */
public interface ZoomControlCallback {

}
