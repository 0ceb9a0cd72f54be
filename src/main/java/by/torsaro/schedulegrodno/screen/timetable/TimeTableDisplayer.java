/*
 * Turns a TimeTable's arrivals into hour-grouped TimeItem lists for the adapter. On each valid
 * update it picks the day entries that pass the hasDay check against the response's current day
 * and drops arrivals marked -1. It groups the rest by hour in a SparseArray and flags the first
 * arrival after the current time as active. The adapter then gets the grouped items, or null when
 * no day matched, and is told to redraw. setDayResponse copies the new day into the held response
 * before the base class handles it.
 */
package by.torsaro.schedulegrodno.screen.timetable;

import android.util.SparseArray;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.date.bo.DayResponse;
import by.torsaro.schedulegrodno.screen.BaseDisplayer;
import by.torsaro.schedulegrodno.screen.bo.CommonArrive;
import by.torsaro.schedulegrodno.screen.bo.DayArrives;
import by.torsaro.schedulegrodno.screen.timetable.bo.TimeItem;
import by.torsaro.schedulegrodno.screen.timetable.bo.TimeTable;

import java.util.ArrayList;

public class TimeTableDisplayer extends BaseDisplayer<TimeTable, TimeTableAdapter> {
  public TimeTableDisplayer(TimeTableAdapter adapter, BaseDisplayer.DisplayerCallback callback) {
    super(adapter, callback);
  }

  @Override
  public void onValidUpdate() {
    boolean set = false;

    // If several entries match, each overwrites adapter.items, so the last match is what is shown.
    for (DayArrives dayArrives : response.dayArrives) {
      if (ViewGroupUtilsApi14.hasDay(response.currentDay, dayArrives.day)) {

        //Fill arrive list with arrive model
        ArrayList<CommonArrive> commonArrives = dayArrives.arrives;
        int size = commonArrives.size();
        ArrayList<TimeItem> arrives = new ArrayList<>(size);
        for (CommonArrive arrive : commonArrives) {
          // -1 marks an arrival without a time; it gets no TimeItem.
          if (arrive.timeInMinutes == -1) {
            continue;
          }

          arrives.add(new TimeItem(arrive));
        }

        //Fill SparseArray by arrive list
        SparseArray<ArrayList<TimeItem>> array = new SparseArray<>();

        for (TimeItem arrive : arrives) {
          int hour = arrive.hour;

          // SparseArray keeps its keys sorted, so hours come out ascending; e.g. times 605 and 630
          // both land under key 10.
          if (array.indexOfKey(hour) < 0) {
            array.put(hour, new ArrayList<>());
          }

          array.get(hour)
            .add(arrive);
        }

        //Search active items
        int currentTime = this.timeResponse.timeInMinutes;
        boolean externalActiveFound = false;

        // The items in arrives are the same objects stored in array, so flags set here show up in
        // the adapter's groups.
        for (TimeItem arrive : arrives) {
          // Only the first item in list order whose time is past currentTime becomes active; every
          // other item, earlier or later, is set to false.
          if (arrive.time > currentTime && !externalActiveFound) {
            arrive.active = true;
            externalActiveFound = true;

            // The hook runs only while the adapter is still empty, that is, on the first fill.
            if (adapter.getItemCount() == 0) {
              search:
              for (int i = 0; i < array.size(); i++) {
                for (TimeItem tableItem : array.get(array.keyAt(i))) {
                  // i is the position of the hour group holding the active item; the hook gets the
                  // position before it, and only when that is above zero.
                  if (tableItem.active && (i - 1) > 0) {
                    externalActiveFound(i - 1);
                    break search;
                  }
                }
              }
            }
          } else {
            arrive.active = false;
          }
        }

        //Update card
        adapter.items = array;
        adapter.notifyDataSetChanged();
        set = true;
      }
    }

    if (!set) {
      adapter.items = null;
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void setDayResponse(DayResponse dayResponse) {
    if (response != null) {
      response.currentDay = dayResponse.day;
    }

    super.setDayResponse(dayResponse);
  }

  /**
   * Empty here; a subclass can override it to react to the position found in onValidUpdate.
   */
  public void externalActiveFound(int activePosition){

  }
}
