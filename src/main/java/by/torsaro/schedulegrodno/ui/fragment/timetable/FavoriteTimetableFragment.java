/*
 * Wraps a Timetable in the fragment arguments for the shared timetable screen. Taps on the route
 * and stop headers go to the host MainActivity, which gets the ids and names stored in that
 * timetable.
 */
package by.torsaro.schedulegrodno.ui.fragment.timetable;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import by.torsaro.schedulegrodno.ui.activity.MainActivity;

public class FavoriteTimetableFragment extends TimeTableFragment {
	public static Fragment newInstance(Timetable timetable) {
		Fragment fragment = new FavoriteTimetableFragment();

		Bundle args = new Bundle();
		args.putSerializable(ARGUMENT_TIMETABLE, timetable);

		fragment.setArguments(args);

		return fragment;
	}

	@Override
	protected void onRouteInfoClick() {
		MainActivity activity = (MainActivity) getActivity();
		// Once the fragment is detached, getActivity returns null and the tap is ignored.
		if (activity != null)
			activity.onRouteSelected(mTimetable.getTransportType(), mTimetable.getRouteId(), mTimetable.getRouteNumber(), mTimetable.getDirectionId(), mTimetable.getDirectionName());
	}

	@Override
	protected void onStopInfoClick() {
		MainActivity activity = (MainActivity) getActivity();
		if (activity != null)
			activity.onStopSelected(mTimetable.getTransportType(), mTimetable.getStopNameId(), mTimetable.getStopName());
	}
}
