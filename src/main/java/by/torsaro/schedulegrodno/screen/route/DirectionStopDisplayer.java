/*
 * Turns the current time and day into arrival texts for each stop, then hands the stop list to the
 * adapter. For each stop, only DayArrives entries that match the selected day are used. The stop's
 * prevTime, nextTime, realTime and indexTrip are overwritten in place on the response's own
 * objects.
 */
package by.torsaro.schedulegrodno.screen.route;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.screen.BaseDisplayer;
import by.torsaro.schedulegrodno.screen.bo.CommonArrive;
import by.torsaro.schedulegrodno.screen.bo.DayArrives;
import by.torsaro.schedulegrodno.screen.route.bo.DirectionStopResponse;
import by.torsaro.schedulegrodno.screen.route.bo.DirectionStopVM;

public class DirectionStopDisplayer extends BaseDisplayer<DirectionStopResponse, DirectionStopAdapter> {

    public DirectionStopDisplayer(DirectionStopAdapter adapter, BaseDisplayer.DisplayerCallback callback) {
        super(adapter, callback);
    }

    @Override
    public void onValidUpdate() {
        // update timetable view model
        for(DirectionStopVM model : response.stops ) {

            boolean matchDay = false;
            // get next/prev time
            for(DayArrives times : model.dayArrives) {
                if(!ViewGroupUtilsApi14.hasDay(dayResponse.day, times.day)) continue;

                int userTime = timeResponse.timeInMinutes;

                // When several entries match the day, each one resets these fields, so the last
                // matching entry decides the values.
                model.prevTime = null;
                boolean hasNext = false;
                int wait;
                for(CommonArrive arrive : times.arrives) {
                    int time = arrive.timeInMinutes;
                    // An arrival 1 to 5 minutes in the past becomes prevTime, and a later match
                    // overwrites it. The first arrival after the user time becomes nextTime and
                    // ends the scan. Example: user time 600 with arrivals 596, 598 and 603 gives
                    // prevTime from delay(2) and nextTime from delay(3). An arrival equal to the
                    // user time matches neither branch.
                    if(userTime > time && (wait = userTime - time) <= 5) {
                        model.prevTime = Core.instance.userTime.delay(wait);
                        if(!arrive.markFull) {
                            model.prevTime += "*";
                        }
                    } else if(userTime < time) {
                        model.nextTime = Core.instance.userTime.delay(time - userTime);
                        if(!arrive.markFull) {
                            model.nextTime += "*";
                        }
                        model.realTime = arrive.exactTime;
                        model.indexTrip = arrive.tripIndex;
                        hasNext = true;
                        break;
                    }
                }
                // With no later arrival, empty strings make the adapter hide both time views.
                if(!hasNext) {
                    model.realTime = "";
                    model.nextTime = "";
                }
                matchDay = true;
            }

            // When no entry matches the day, all three become null, which also hides prevTime.
            if(!matchDay) {
                model.nextTime = model.prevTime = model.realTime = null;
            }
        }

        // update list
        adapter.items = response.stops;
        adapter.notifyDataSetChanged();
    }
}
