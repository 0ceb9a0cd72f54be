/*
 * Turns an ArrivingRoutesResponse into a time-ordered list of arrivals for RoutesByArriveAdapter.
 * setResponse stores the response and clears the per-route day selection. onValidUpdate then fills
 * actualDayArrives for the current day when needed, keeps the arrivals near the current time,
 * sorts them and pushes them into the adapter. It also switches the controller between its list
 * and its empty view. onDateChanged reselects each route's schedule when the day changes.
 */
package by.torsaro.schedulegrodno.screen.stop.arrive;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.date.GoesDay;
import by.torsaro.schedulegrodno.screen.BaseDisplayer;
import by.torsaro.schedulegrodno.screen.bo.ArriveVM;
import by.torsaro.schedulegrodno.screen.bo.CommonArrive;
import by.torsaro.schedulegrodno.screen.bo.DayArrives;
import by.torsaro.schedulegrodno.screen.stop.StopDetailController;
import by.torsaro.schedulegrodno.screen.stop.StopDetailController.ControllerCallback;
import by.torsaro.schedulegrodno.screen.stop.bo.ArrivingRoutesResponse;
import by.torsaro.schedulegrodno.screen.stop.bo.RouteArriveTimes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RoutesByArriveDisplayer extends BaseDisplayer {

  public ArrayList<DayArrives> actualDayArrives = new ArrayList<>();
  /**
   * Compares arrive.timeInMinutes through ViewGroupUtilsApi14.compare. Collections.sort is stable,
   * so equal times keep the order in which they were added: route position first, then each
   * route's own arrive order.
   */
  public Comparator<RouteByArriveTimeVM> arriveComparator = new Comparator<RouteByArriveTimeVM>() {
    @Override
    public int compare(RouteByArriveTimeVM o1, RouteByArriveTimeVM o2) {
      return ViewGroupUtilsApi14.compare(o1.arrive.timeInMinutes, o2.arrive.timeInMinutes);
    }
  };

  public RoutesByArriveDisplayer(RoutesByArriveAdapter adapter, DisplayerCallback callback) {
    super(adapter, callback);
  }

  @Override
  public void onDateChanged(GoesDay newDay) {
    // Without a response there are no arriveTimes to select from.
    if (response != null) updateActualDay(newDay);
  }

  @Override
  public void onValidUpdate() {
    // Recomputed when empty (setResponse empties it for every new response) or when the route
    // count changed. Time updates keep the day's selection; onDateChanged renews it.
    if (actualDayArrives.isEmpty() ||
        ((ArrivingRoutesResponse) response).routes.size() != actualDayArrives.size()) {

      updateActualDay(dayResponse.day);
    }

    final int nowInMinutes = timeResponse.timeInMinutes;

    final int size = actualDayArrives.size();
    final ArrayList<RouteByArriveTimeVM> arrives = new ArrayList<>();
    for (int i = 0; i < size; i++) {
      final DayArrives dayArrives = actualDayArrives.get(i);
      // A route with no schedule for the day holds null here and is skipped, which keeps i aligned
      // with routes.
      if (dayArrives == null) continue;

      for (CommonArrive commonArrive : dayArrives.arrives) {
        // With now at 600 minutes, an arrival at 610 is kept with a delay of 10, one at 597 is
        // kept with a delay of -3, and one at 594 is dropped. The -1 check stops the late test
        // from keeping an entry whose time is -1.
        final int timeInMinutes = commonArrive.timeInMinutes;

        // keep upcoming arrivals and ones at most 5 minutes late
        if (nowInMinutes < timeInMinutes
                || (nowInMinutes - timeInMinutes <= 5 &&
                timeInMinutes != -1)
        ) {
          final int delay = (commonArrive.timeInMinutes - nowInMinutes);
          final ArriveVM arrive = new ArriveVM();

          arrive.timeInMinutes = commonArrive.timeInMinutes;
          arrive.arriveTime = commonArrive.exactTime;

          final boolean markFull = commonArrive.markFull;
          arrive.arriveDelay = Core.instance.userTime.delay(delay);
          // An asterisk marks trips whose markFull flag is false.
          if (!markFull) arrive.arriveDelay = arrive.arriveDelay + "*";
          arrive.tripIndex = commonArrive.tripIndex;

          final RouteByArriveTimeVM routeByArrive = new RouteByArriveTimeVM();
          routeByArrive.arrive = arrive;
          // i indexes actualDayArrives, which runs parallel to the response's arriveTimes and
          // routes, so the adapter can find the route by it.
          routeByArrive.routePosition = i;

          arrives.add(routeByArrive);
        }
      }
    }

    Collections.sort(arrives, arriveComparator);
    // The empty view and the list are toggled only while the controller has a view and both
    // widgets exist.
    if (arrives.isEmpty()) {
      final StopDetailController controller = ((ControllerCallback) callback).stopDetail;
      if (controller.getView() != null && controller.recyclerView != null) {
        final RelativeLayout viewEmpty = controller.viewEmpty;
        if (viewEmpty != null) {
          viewEmpty.setVisibility(View.VISIBLE);
          controller.recyclerView.setVisibility(View.GONE);
        }
      }
    } else {
      final StopDetailController controller = ((ControllerCallback) callback).stopDetail;
      if (controller.getView() != null) {
        final ViewGroup recyclerView = controller.recyclerView;
        if (recyclerView != null && controller.viewEmpty != null) {
          recyclerView.setVisibility(View.VISIBLE);
          controller.viewEmpty.setVisibility(View.GONE);
        }
      }
    }

    ((RoutesByArriveAdapter) adapter).arrives = arrives;
    ((RoutesByArriveAdapter) adapter).notifyDataSetChanged();
  }

  @Override
  public void setResponse(Object response) {
    this.response = ((ArrivingRoutesResponse) response);
    actualDayArrives.clear();
    if (valid()) onValidUpdate();

    ((RoutesByArriveAdapter) adapter).routes = ((ArrivingRoutesResponse) this.response).routes;
  }

  /**
   * For each route, in arriveTimes order, this picks the first DayArrives whose day matches
   * through ViewGroupUtilsApi14.hasDay. It adds null when none matches, so the list always holds
   * exactly one entry per route.
   */
  public final void updateActualDay(GoesDay day) {
    actualDayArrives.clear();
    for (RouteArriveTimes arrive : ((ArrivingRoutesResponse) response).arriveTimes) {
      final ArrayList<DayArrives> dayArrives = arrive.dayArrives;

      boolean hasGoes = false;
      for (DayArrives dayArr : dayArrives) {
        if (ViewGroupUtilsApi14.hasDay(day, dayArr.day)) {
          actualDayArrives.add(dayArr);
          hasGoes = true;
          break;
        }
      }

      if (!hasGoes)
        actualDayArrives.add(null);
    }
  }
}
