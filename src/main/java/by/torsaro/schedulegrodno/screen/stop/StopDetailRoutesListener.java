package by.torsaro.schedulegrodno.screen.stop;

import android.view.View;

import by.torsaro.schedulegrodno.screen.bo.ArriveVM;
import by.torsaro.schedulegrodno.screen.stop.bo.RouteOnStopVM;

/**
 * Route click callback of the stop detail lists; StopDetailController.RoutesListener implements it.
 */
public interface StopDetailRoutesListener {

    /**
     * index is the route's position in the displayed response's arriveTimes.
     */
    void onRouteClicked(RouteOnStopVM route, int index);

    void onArriveTimeClicked(RouteOnStopVM route, ArriveVM arrive, View arriveView);
}
