/*
 * Timetable screen reached from a stop, the mirror of the route variant. The route header opens
 * that route and direction in MainActivity, and the stop header runs the activity's back handling.
 */
package by.torsaro.schedulegrodno.ui.fragment.timetable;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import by.torsaro.schedulegrodno.ui.activity.MainActivity;

public class StopTimetableFragment extends TimeTableFragment {

	public static Fragment newInstance(Timetable timetable) {
		final Fragment result = new StopTimetableFragment();

		final Bundle args = new Bundle();
		args.putSerializable(ARGUMENT_TIMETABLE, timetable);

		result.setArguments(args);

		return result;
	}

	@Override
	protected void onRouteInfoClick() {
		MainActivity activity = (MainActivity) getActivity();
		if (activity != null)
			activity.onRouteSelected(mTimetable.getTransportType(), mTimetable.getRouteId(), mTimetable.getRouteNumber(), mTimetable.getDirectionId(), mTimetable.getDirectionName());
	}

	@Override
	protected void onStopInfoClick() {
		FragmentActivity activity = getActivity();
		// Skipped when the fragment is detached, because getActivity is then null.
		if (activity != null)
			activity.onBackPressed();
	}
}
