package by.torsaro.schedulegrodno.ui.fragment.stops;

/**
 * Only the host callback of the stops pager is used: MainActivity implements it, while the stops
 * section opens AllStopsFragment (see SectionHelper).
 */
public class StopsPagerFragment {

    public interface Callback {
    }
}
