/*
 * Flattens the loaded response into the adapter's list, with each stop header followed by its
 * routes. Headers come in ascending binding position, since SparseArray keeps its keys sorted. For
 * each route it picks the previous and next arrival from the current minute and day, then replaces
 * the list and notifies the adapter.
 */
package by.torsaro.schedulegrodno.screen.mystops.details;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.screen.BaseDisplayer;
import by.torsaro.schedulegrodno.screen.bo.ArriveVM;
import by.torsaro.schedulegrodno.screen.bo.CommonArrive;
import by.torsaro.schedulegrodno.screen.bo.DayArrives;

import java.util.ArrayList;

public class MyStopDetailDisplayer extends BaseDisplayer<MyStopDetailResponse, MyStopDetailAdapter> {

	public MyStopDetailDisplayer(MyStopDetailAdapter adapter, DisplayerCallback callback) {
		super(adapter, callback);
	}

	@Override
	public void onValidUpdate() {
		final int count = response.stopsHeaders.size();
		ArrayList<Object> items = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			int position = response.stopsHeaders.keyAt(i);
			MyStopHeaderVM header = response.stopsHeaders.get(position);
			items.add(header);
			for (MyStopRouteVM routeVM : header.routes) {
				final int currTime = timeResponse.timeInMinutes;
				final ArrayList<DayArrives> dayArrives = routeVM.dayArrives;
				// Cleared for every route, so a previous or next arrival from an earlier update
				// does not linger, also on a day that none of its segments match.
				routeVM.prevArrive = null;
				routeVM.arrive = null;
				for (DayArrives dArrives : dayArrives) {
					if (ViewGroupUtilsApi14.hasDay(dayResponse.day, dArrives.day)) {
						for (CommonArrive arrive : dArrives.arrives) {
							// an arrival that passed no more than 5 minutes ago is kept as the previous one
							if (currTime > arrive.timeInMinutes
									&& currTime - arrive.timeInMinutes <= 5) {
								routeVM.prevArrive = createArrive(arrive, currTime);
								continue;
							}
							// The first arrival later than now becomes the next one and ends the
							// scan of this segment. Example: at minute 600 with arrivals 596, 598
							// and 603, prevArrive ends at 598 (the last one within 5 minutes) and
							// arrive at 603. An arrival exactly at 600, or one 10 minutes old,
							// matches neither branch. A later matching segment can overwrite both
							// values.
							if (currTime < arrive.timeInMinutes) {
								routeVM.arrive = createArrive(arrive, currTime);
								break;
							}
						}
					}
				}
				items.add(routeVM);
			}
		}
		adapter.items = items;
		adapter.notifyDataSetChanged();
	}

	/**
	 * The delay is the number of minutes until arrival, negative for a previous arrival (598 at
	 * minute 600 gives -2), and is formatted by userTime.delay. An asterisk is appended when
	 * markFull is false.
	 */
	public final ArriveVM createArrive(CommonArrive arrive, int currTime) {
		final ArriveVM arriveVM = new ArriveVM();
		arriveVM.arriveTime = arrive.exactTime;
		int delay = arrive.timeInMinutes - currTime;
		boolean markFull = arrive.markFull;
		arriveVM.arriveDelay = Core.instance.userTime.delay(delay);
		if (!markFull) {
			arriveVM.arriveDelay = arriveVM.arriveDelay + "*";
		}
		arriveVM.tripIndex = arrive.tripIndex;
		return arriveVM;
	}
}
