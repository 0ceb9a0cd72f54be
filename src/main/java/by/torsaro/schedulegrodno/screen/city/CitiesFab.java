package by.torsaro.schedulegrodno.screen.city;

/**
 * The states of the city screen's action button.
 */
public interface CitiesFab {
    enum State {IDLE, LOADING, ERROR, SUCCESS}
}
