/*
 * Turns a loaded ArrivingRoutesResponse into one RouteByNameVM per route, choosing the next
 * arrival and a just-passed arrival relative to the current time, then hands the rows to the
 * adapter and refreshes it. onValidUpdate reads response, timeResponse and dayResponse held by the
 * base class. createArrive formats one arrival with its exact time, its delay from now and its
 * trip index.
 */
package by.torsaro.schedulegrodno.screen.stop.name;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.screen.BaseDisplayer;
import by.torsaro.schedulegrodno.screen.bo.ArriveVM;
import by.torsaro.schedulegrodno.screen.bo.CommonArrive;
import by.torsaro.schedulegrodno.screen.bo.DayArrives;
import by.torsaro.schedulegrodno.screen.stop.bo.ArrivingRoutesResponse;

import java.util.ArrayList;

public class RoutesByNameDisplayer
        extends BaseDisplayer<ArrivingRoutesResponse, RoutesByNameAdapter> {

    public RoutesByNameDisplayer(RoutesByNameAdapter adapter, DisplayerCallback callback) {
        super(adapter, callback);
    }

    @Override
    public void onValidUpdate() {
        // Current time in minutes, the same unit as CommonArrive.timeInMinutes, so the two can be
        // subtracted directly.
        int currTimeInMinutes = timeResponse.timeInMinutes;
        ArrayList<RouteByNameVM> vms = new ArrayList<>();
        final int routesCount = response.routes.size();
        for (int routePosition = 0; routePosition < routesCount; routePosition++) {
            RouteByNameVM vm = new RouteByNameVM();
            vm.route = response.routes.get(routePosition);
            // arriveTimes is read by the route's index, so it must have an entry for every route.
            ArrayList<DayArrives> daysArrives = response.arriveTimes.get(routePosition).dayArrives;

            for (DayArrives dayArrives : daysArrives) {
                // Day lists for which hasDay rejects the current day are skipped.
                if (!ViewGroupUtilsApi14.hasDay(dayResponse.day, dayArrives.day)) continue;

                vm.prevArrive = null;
                // Example at current time 600 with arrivals 593, 597, 605, 620: 593 is 7 minutes
                // old and skipped, 597 becomes prevArrive, 605 becomes arrive and ends the scan;
                // an arrival exactly at 600 matches neither test.
                for (CommonArrive oneArrive : dayArrives.arrives) {
                    int arriveInMinutes = oneArrive.timeInMinutes;
                    // an arrive that passed at most 5 minutes ago is kept as the previous one
                    if (currTimeInMinutes > arriveInMinutes
                        && currTimeInMinutes - arriveInMinutes <= 5) {
                        vm.prevArrive = createArrive(oneArrive, currTimeInMinutes);
                        continue;
                    }
                    if (currTimeInMinutes < arriveInMinutes) {
                        vm.arrive = createArrive(oneArrive, currTimeInMinutes);
                        break;
                    }
                }
            }
            vms.add(vm);
        }

        adapter.items = vms;
        adapter.notifyDataSetChanged();
    }

    /**
     * Delay is arrival minus now, so it is negative for a passed arrival, e.g. 597 at 600 gives
     * -3; when markFull is false an asterisk is appended to the formatted delay.
     */
    public final ArriveVM createArrive(CommonArrive oneArrive, int currTimeInMinutes) {
        ArriveVM arriveVm = new ArriveVM();
        arriveVm.arriveTime = oneArrive.exactTime;
        int delayInMinutes = oneArrive.timeInMinutes - currTimeInMinutes;
        boolean markFull = oneArrive.markFull;
        arriveVm.arriveDelay = Core.instance.userTime.delay(delayInMinutes);
        if (!markFull) {
            arriveVm.arriveDelay = arriveVm.arriveDelay + "*";
        }
        arriveVm.tripIndex = oneArrive.tripIndex;
        return arriveVm;
    }
}
