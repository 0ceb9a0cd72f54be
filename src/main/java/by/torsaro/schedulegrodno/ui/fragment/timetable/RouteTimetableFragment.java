/*
 * Timetable screen reached from a route. Tapping the route header runs the activity's back
 * handling instead of opening the route again, and tapping the stop header asks MainActivity to
 * open that stop.
 */
package by.torsaro.schedulegrodno.ui.fragment.timetable;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import by.torsaro.schedulegrodno.ui.activity.MainActivity;

public class RouteTimetableFragment extends TimeTableFragment {
	public static Fragment newInstance(Timetable timetable) {
		Fragment fragment = new RouteTimetableFragment();

		Bundle args = new Bundle();

		args.putSerializable(ARGUMENT_TIMETABLE, timetable);

		fragment.setArguments(args);

		return fragment;
	}

	@Override
	protected void onRouteInfoClick() {
		FragmentActivity activity = getActivity();
		// A null activity means the fragment is detached, so the tap is dropped.
		if (activity != null)
			activity.onBackPressed();
	}

	@Override
	protected void onStopInfoClick() {
		MainActivity activity = (MainActivity) getActivity();
		if (activity != null)
			activity.onStopSelected(mTimetable.getTransportType(), mTimetable.getStopNameId(), mTimetable.getStopName());
	}
}
