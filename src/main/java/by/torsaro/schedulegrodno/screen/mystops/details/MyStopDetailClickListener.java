/*
 * Receives taps from the stop detail list: on a stop header, on a route row, or on a route's
 * arrival time.
 */
package by.torsaro.schedulegrodno.screen.mystops.details;

import android.view.View;

public interface MyStopDetailClickListener {

    void onStopClicked(MyStopHeaderVM stop);

    void onStopRouteClicked(MyStopRouteVM route, MyStopHeaderVM stop);

    void onArriveTimeClicked(MyStopRouteVM route, View view);
}
