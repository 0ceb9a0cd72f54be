package by.torsaro.schedulegrodno.screen.stop;

import by.torsaro.schedulegrodno.screen.BaseDisplayer;

/**
 * Displayer callback of the stop detail; RoutesByArriveDisplayer reaches the controller's views
 * through this$0.
 */
public class StopDetailController$6 implements BaseDisplayer.DisplayerCallback {
    public final StopDetailController this$0;

    public StopDetailController$6(StopDetailController controller) {
        this$0 = controller;
    }
}
