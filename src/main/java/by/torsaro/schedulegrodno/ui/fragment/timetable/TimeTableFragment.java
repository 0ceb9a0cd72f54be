/*
 * Shows one stop's departures for a route direction, read from the Timetable in the arguments. A
 * day spinner placed in the host toolbar chooses which schedule fills the list. onViewCreated
 * reads the arguments, builds the spinner and adapters once per instance, binds the header views
 * and renders the selected day through selectDay. Time ticks, received only between onResume and
 * onPause, refresh the next-departure panel and rebind the list, and onDestroyView takes the
 * spinner back out of the toolbar. The host must be a MainActivity, and subclasses decide what the
 * route and stop header taps do.
 */
package by.torsaro.schedulegrodno.ui.fragment.timetable;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.managers.ThemeManager;
import by.torsaro.schedulegrodno.ui.activity.MainActivity;
import by.torsaro.schedulegrodno.ui.fragment.favorites.FavoriteHelper;
import by.torsaro.schedulegrodno.ui.fragment.timetable.adapters.DaySpinnerItem;
import by.torsaro.schedulegrodno.ui.fragment.timetable.adapters.DaysSpinnerAdapter;
import by.torsaro.schedulegrodno.ui.fragment.timetable.adapters.TimetableAdapter;
import by.torsaro.schedulegrodno.ui.fragment.timetable.adapters.TimetableItem;
import by.torsaro.schedulegrodno.utils.ColorFilterUtils;
import by.torsaro.schedulegrodno.utils.TimeTickUtils;
import by.torsaro.schedulegrodno.utils.UiUtils;
import by.torsaro.schedulegrodno.utils.simplify.ScheduleSimplifier;
import by.torsaro.schedulegrodno.utils.simplify.SimplySchedule;

import java.util.List;

public abstract class TimeTableFragment extends Fragment
		implements TimeTickUtils.TickListener {
	/**
	 * Bundle key under which each subclass's newInstance stores the Timetable that onViewCreated
	 * reads back.
	 */
	public static final String ARGUMENT_TIMETABLE = "argument::timetable";
	/**
	 * Null until onViewCreated reads the arguments; subclasses use it in their click handlers,
	 * which can only fire after that.
	 */
	protected Timetable mTimetable;
	private Spinner daySpinner;
	/**
	 * The spinner, its adapter and the list adapter outlive the view: they are created only while
	 * null, so a recreated view reuses them and keeps the chosen day.
	 */
	private DaysSpinnerAdapter daysAdapter;
	private TimetableAdapter adapter;

	private TextView nextExactTime, nextDelayTime;
	private View nextTimeContainer;

	private View detailContainer;
	private View emptyView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_timetable, container, false);
	}

	@Override
	@SuppressWarnings("ConstantConditions")
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this the framework never calls onCreateOptionsMenu, and the favorite toggle does
		// not appear.
		setHasOptionsMenu(true);
	}

	@Override
	public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		emptyView = view.findViewById(R.id.emptyText);

		FragmentActivity activity = getActivity();
		// Returns before the arguments are read when the host is gone or this fragment is leaving,
		// so nothing below runs and no day is rendered.
		if (activity == null || activity.isFinishing() || !isAdded() || isRemoving())
			return;

		//noinspection ConstantConditions
		mTimetable = (Timetable) getArguments().getSerializable(ARGUMENT_TIMETABLE);

		// |- Spinner setup.
		if (daysAdapter == null) {
			// Each item pairs a day label with one schedule's times, and the initial selection is
			// today's schedule counted among these items, not a raw schedule index.
			List<DaySpinnerItem> items = TimetableHelper.getSpinnerItems(mTimetable.getSchedule(), getResources());

			// The spinner inflated next uses the view only for layout params; setUpToolbar adds it
			// to the toolbar, not to this fragment's view.
			daysAdapter = new DaysSpinnerAdapter(items);

			// |- Inflate for ActionBar
			daySpinner = (Spinner) LayoutInflater.from(activity).inflate(R.layout.view_toolbar_spinner, (ViewGroup) view, false);
			daySpinner.setAdapter(daysAdapter);
			daySpinner.setBackgroundColor(ThemeManager.PRIMARY.getColor());
			// |- Try select current selection.
			daySpinner.setSelection(TimetableHelper.getOnLaunchSelectionPosition(mTimetable.getSchedule()));
			daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					selectDay(position);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					// Do nothing.
				}
			});
		}

		//noinspection ConstantConditions
		nextTimeContainer = view.findViewById(R.id.nextTimeContainer);
		//noinspection ConstantConditions
		nextExactTime = (TextView) view.findViewById(R.id.nextExactTime);
		//noinspection ConstantConditions
		nextDelayTime = (TextView) view.findViewById(R.id.nextDelayTime);

		// |- Compound drawables tint
		Drawable drawable = nextExactTime.getCompoundDrawables()[0];
		drawable.setColorFilter(ColorFilterUtils.getPrimaryTextColorFilter());

		// Set color of text
		int color = ThemeManager.PRIMARY.getColorText();
		nextExactTime.setTextColor(color);
		nextDelayTime.setTextColor(color);

		if (adapter == null)
			adapter = new TimetableAdapter(activity);

		// Must run after daySpinner exists, because it adds the spinner to the toolbar.
		setUpToolbar(activity);

		//noinspection ConstantConditions
		RecyclerView list = (RecyclerView) view.findViewById(android.R.id.list);
		//noinspection ConstantConditions
		list.setAdapter(adapter);
		list.setLayoutManager(new LinearLayoutManager(activity));
		//noinspection ConstantConditions
		TextView routeNumber = (TextView) view.findViewById(R.id.routeNumber);
		routeNumber.setText(mTimetable.getRouteNumber());
		routeNumber.setTextColor(ThemeManager.ACCENT.getColorText());
		//noinspection ConstantConditions
		TextView directionName = (TextView) view.findViewById(R.id.directionName);
		directionName.setText(mTimetable.getDirectionName());
		//noinspection ConstantConditions
		TextView stopName = (TextView) view.findViewById(R.id.stopName);
		stopName.setText(mTimetable.getStopName());

		//noinspection ConstantConditions
		detailContainer = view.findViewById(R.id.detailContainer);
		//noinspection ConstantConditions
		detailContainer.setBackgroundColor(ThemeManager.PRIMARY.getColor());

		//noinspection ConstantConditions
		view.findViewById(R.id.routeInfo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRouteInfoClick();
			}
		});

		//noinspection ConstantConditions
		view.findViewById(R.id.stopInfo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onStopInfoClick();
			}
		});

		// Tint route number
		color = ThemeManager.ACCENT.getColor();
		GradientDrawable background = (GradientDrawable) view.findViewById(R.id.routeNumber).getBackground();
		background.setColor(color);
		ImageView stopIcon = (ImageView) view.findViewById(R.id.stopIcon);
		background = (GradientDrawable) stopIcon.getBackground();
		background.setColor(color);
		stopIcon.setColorFilter(ThemeManager.ACCENT.getColorText(), PorterDuff.Mode.MULTIPLY);

		// Renders the initial day directly instead of waiting for the spinner listener, so the
		// list and the next-time panel are filled as soon as the view exists.
		selectDay(daySpinner.getSelectedItemPosition());
	}

	/**
	 * Fills the next-departure panel and the list for the spinner item at selection, then scrolls
	 * to the active row. A null or empty schedule shows the empty text and hides the panel; the
	 * panel is also hidden when ScheduleSimplifier returns null.
	 */
	private void selectDay(int selection) {
		int[] schedule = ((DaySpinnerItem) daysAdapter.getItem(selection)).getSchedule();
		if (schedule == null || schedule.length == 0) {
			showEmptyText();
			nextTimeContainer.setVisibility(View.GONE);
		} else {
			hideEmptyText();
			SimplySchedule simplySchedule = ScheduleSimplifier.simpleSimplify(schedule);

			if (simplySchedule != null) {
				nextTimeContainer.setVisibility(View.VISIBLE);
				nextExactTime.setText(String.format(getString(R.string.simply_next_time_timetable), simplySchedule.getNextTime()));
				nextDelayTime.setText(String.format(getString(R.string.simply_next_delay_timetable), simplySchedule.getNextDelay()));
			} else {
				nextTimeContainer.setVisibility(View.GONE);
			}
		}

		// Runs for empty schedules too, so the list is replaced rather than left showing the
		// previous day.
		List<TimetableItem> timetableItems = TimetableItem.from(schedule);
		adapter.setItems(timetableItems);

		// A value of -1 from getActive means no row is active, and the list is then left where it
		// is.
		int activeItemIndex = adapter.getActive();
		View view = getView();
		//noinspection ConstantConditions
		if (activeItemIndex == -1 || view == null || timetableItems.size() == 0)
			return;

		RecyclerView list = (RecyclerView) view.findViewById(android.R.id.list);
		LinearLayoutManager layoutManager = (LinearLayoutManager) list.getLayoutManager();
		if (layoutManager == null)
			return;

		// The visible span comes from the last completed layout, since the new items are not laid
		// out yet.
		int visibleItemsCount = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition();
		// Aims one screen minus one row past the active row, so that scrollToPosition, which
		// scrolls only until the target is visible, leaves the active row near the top. Example:
		// active 10, first visible 0, last visible 7 gives 10 + 7 - 1 = 16; with 12 items this is
		// clamped to 11.
		int scrollPosition = activeItemIndex + visibleItemsCount - 1;
		if (scrollPosition > timetableItems.size() - 1)
			scrollPosition = timetableItems.size() - 1;
		list.scrollToPosition(scrollPosition);
	}

	/**
	 * Does the same panel update as the first half of selectDay, but reads the spinner's current
	 * item and leaves the list alone; onTick calls it so the next time and delay stay current.
	 */
	public void updateNearView() {
		int[] schedule = ((DaySpinnerItem) daySpinner.getSelectedItem()).getSchedule();
		if (schedule == null || schedule.length == 0) {
			showEmptyText();
			nextTimeContainer.setVisibility(View.GONE);
		} else {
			hideEmptyText();
			SimplySchedule simplySchedule = ScheduleSimplifier.simpleSimplify(schedule);

			if (simplySchedule != null) {
				nextTimeContainer.setVisibility(View.VISIBLE);
				nextExactTime.setText(String.format(getString(R.string.simply_next_time_timetable), simplySchedule.getNextTime()));
				nextDelayTime.setText(String.format(getString(R.string.simply_next_delay_timetable), simplySchedule.getNextDelay()));
			} else {
				nextTimeContainer.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Takes the spinner out of the toolbar and restores the title. Without this, the spinner
		// would stay in the shared toolbar, and a recreated view could not add it again, because a
		// view can have only one parent.
		super.onDestroyView();

		FragmentActivity activity = getActivity();
		if (activity != null)
			clearToolbar(activity);
	}

	/**
	 * Casts to MainActivity to reach its toolbar, and hides the title so the spinner takes its
	 * place.
	 */
	protected void setUpToolbar(Activity activity) {
		//noinspection ConstantConditions
		Toolbar toolbar = ((MainActivity) activity).getToolbar();
		toolbar.addView(daySpinner);
		setActionBarTitleEnabled(activity, false);
	}

	protected void clearToolbar(Activity activity) {
		//noinspection ConstantConditions
		Toolbar toolbar = ((MainActivity) activity).getToolbar();
		toolbar.removeView(daySpinner);
		setActionBarTitleEnabled(activity, true);
	}

	private void setActionBarTitleEnabled(Activity activity, boolean enable) {
		ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
		if (actionBar != null)
			actionBar.setDisplayShowTitleEnabled(enable);
	}

	private void showEmptyText() {
		emptyView.setVisibility(View.VISIBLE);
	}

	private void hideEmptyText() {
		emptyView.setVisibility(View.GONE);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_timetable, menu);

		//noinspection ConstantConditions
		MenuItem item = menu.findItem(R.id.menuFavorite);
		updateFavoriteItem(item, mTimetable.isFavorite());

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		if (item.getItemId() == R.id.menuFavorite) {
			// Flips the in-memory flag first, then saves it under the stop id through
			// FavoriteHelper, then swaps the icon, so all three agree.
			boolean isFavorite = !mTimetable.isFavorite();
			mTimetable.setFavorite(isFavorite);
			FavoriteHelper.setFavorite(getActivity(), mTimetable.getStopId(), isFavorite);
			updateFavoriteItem(item, isFavorite);

			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	private void updateFavoriteItem(MenuItem item, boolean isFavorite) {
		if (isFavorite) {
			//noinspection ConstantConditions
			item.setTitle(R.string.action_favorite_remove);
			item.setIcon(R.drawable.ic_star_white_24dp);
		} else {
			//noinspection ConstantConditions
			item.setTitle(R.string.action_favorite_add);
			item.setIcon(R.drawable.ic_star_outline_white_24dp);
		}
		// Recolors the whole toolbar menu with the primary text color so the newly set icon
		// matches the theme.
		FragmentActivity activity = getActivity();
		if (activity != null)
			UiUtils.colorizeToolbarMenu(((MainActivity) activity).getToolbar(), ThemeManager.PRIMARY.getColorText());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Ticks arrive only while the fragment is resumed; onPause removes the listener so a
		// paused fragment is not updated.
		TimeTickUtils.addListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		TimeTickUtils.removeListener(this);
	}

	@Override
	public void onTick() {
		// Guards against ticks that come before onViewCreated has built the spinner and adapter,
		// or while the fragment is leaving.
		if (daySpinner == null || isRemoving() || !isAdded() || adapter == null)
			return;

		updateNearView();

		// Rebinds all rows so the adapter can redraw them against the new time.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Called from the route and stop header click listeners set in onViewCreated.
	 */
	protected abstract void onRouteInfoClick();
	protected abstract void onStopInfoClick();
}
