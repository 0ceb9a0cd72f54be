/*
 * Holds a list of timeline items and recomputes how each TimelineVM row is shown relative to the
 * active stop in a TimelineConfig. reuse walks the rows in order and gives each one a status and
 * formatted times through Core's userTime.
 */
package by.torsaro.schedulegrodno.screen.timeline.bo;

import by.torsaro.schedulegrodno.Core;

import java.util.ArrayList;

public class TimeLines {

    public ArrayList<TimeLineItem> items;

    public TimeLines(int capacity) {
        this.items = new ArrayList<>(capacity);
    }


    public void reuse(ArrayList<TimelineVM> timeline, TimelineConfig config) {
        for(TimelineVM item: timeline){
            // A time of -1 marks a depot row, which gets the DEPOT status only and keeps whatever
            // arriveTime and exactTime it already had.
            if(item.time == -1){
                item.status = TimelineVM.DEPOT;
                continue;
            }

            if(item.stopPosition == config.activeStopIndex){
                item.status = TimelineVM.ACTIVE;
                // The active stop shows no relative arrival text, only its exact time.
                item.arriveTime = null;
                item.exactTime = Core.instance.userTime.exact(item.time);
            } else if(item.stopPosition > config.activeStopIndex){
                item.status = TimelineVM.NEXT;
                // The offset is measured from the active stop's time; for example 620 - 600 = 20
                // is passed to delay. Rows at earlier stops take the same path below and usually
                // get a negative offset.
                int dTime = item.time - config.activeStopTime;
                item.arriveTime = Core.instance.userTime.delay(dTime);
                item.exactTime = Core.instance.userTime.exact(item.time);
            } else {
                item.status = TimelineVM.PREV;
                int dTime = item.time - config.activeStopTime;
                item.arriveTime = Core.instance.userTime.delay(dTime);
                item.exactTime = Core.instance.userTime.exact(item.time);
            }
        }
    }

    public static class TimeLineItem {
        public int index;
        public int[] times;
        public String stopName;
    }


}
