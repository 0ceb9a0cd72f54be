package by.torsaro.schedulegrodno.screen.stop;

/**
 * Route click callback type; the adapters cast it to StopDetailController$5 to call it.
 */
public interface StopDetailRoutesListener {
}
