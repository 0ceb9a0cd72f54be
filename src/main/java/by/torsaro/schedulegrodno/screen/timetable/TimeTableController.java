/*
 * Controller for one stop's timetable on one route direction. It shows a header with route,
 * direction, stop and a day spinner above a list of hours built by TimeTableDisplayer and
 * TimeTableAdapter. The TimeTable and an origin code come from the arguments bundle or saved
 * state, and the timetable's current day is pushed to the displayer. Picking another day in the
 * spinner sends a new DayResponse to the displayer. The route and stop rows either go back or open
 * details, depending on the origin. The class implements MinuteClickListener so MinutesView can
 * cast it and read its displayer and response to open a timeline.
 */
package by.torsaro.schedulegrodno.screen.timetable;

import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import butterknife.BindView;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.style.palette.MyColor;
import by.torsaro.schedulegrodno.date.GoesDay;
import by.torsaro.schedulegrodno.date.bo.DayResponse;
import by.torsaro.schedulegrodno.screen.BaseDetailsController;
import by.torsaro.schedulegrodno.screen.BaseDisplayer;
import by.torsaro.schedulegrodno.screen.VerticalFadeHandler;
import by.torsaro.schedulegrodno.screen.route.RouteDetailsController;
import by.torsaro.schedulegrodno.screen.routes.DirectionVM;
import by.torsaro.schedulegrodno.screen.routes.RouteViewModel;
import by.torsaro.schedulegrodno.screen.stop.StopDetailController;
import by.torsaro.schedulegrodno.screen.timetable.bo.TimeTable;

import com.bluelinelabs.conductor.RouterTransaction;

import java.util.Arrays;
import java.util.List;

public class TimeTableController extends BaseDetailsController<TimeTable> implements MinuteClickListener {
    /**
     * Origin code: 1 means opened from a route's detail, 2 from a stop's detail. Any other value
     * makes both header rows open details.
     */
    public int from;

    public DaysSpinnerAdapter daysSpinnerAdapter;

    @BindView(R.id.daysSpinner)
    public Spinner daysSpinner;
    @BindView(R.id.infosContainer)
    public View infosContainer;
    @BindView(R.id.routeNumber)
    public TextView routeNumber;
    @BindView(R.id.directionName)
    public TextView directionName;
    @BindView(R.id.stopName)
    public TextView stopName;
    @BindView(R.id.stopPointer)
    public TextView stopPointer;


    public TimeTableController(Bundle args) {
        super(args);
        // The spinner lists every GoesDay in declaration order, so a spinner position equals the
        // day's ordinal, which setSelection relies on.
        List<GoesDay> days = Arrays.asList(GoesDay.values());
        daysSpinnerAdapter = new DaysSpinnerAdapter(days);

        from = args.getInt("arg_from");
        response = (TimeTable) args.getSerializable("arg_time_table");
        if (response != null) {
            // The displayer starts on the timetable's current day.
            this.displayer.setDayResponse(DayResponse.wrap(response.currentDay, true));
        }


    }

    public static TimeTableController newInstance(TimeTable timeTable, int from) {
        Bundle args = new Bundle();
        args.putInt("arg_from", from);
        args.putSerializable("arg_time_table", timeTable);
        TimeTableController controller = new TimeTableController(args);

        return controller;
    }

    @Override
    public BaseDisplayer<TimeTable, ? extends RecyclerView.Adapter> createDisplayer() {
        // The adapter gets this controller as its minute listener. When the displayer finds the
        // active row, the list scrolls to it, but only while a RecyclerView exists.
        return new TimeTableDisplayer(new TimeTableAdapter(this), null) {
            @Override
            public void externalActiveFound(int position) {
                if (TimeTableController.this.recyclerView != null)
                    TimeTableController.this.recyclerView.scrollToPosition(position);
            }
        };
    }

    @Override
    public void onDestroyView(View view) {
        // The spinner is released together with the view, while the adapter lives on with the
        // controller and is attached again in onViewsCreated.
        daysSpinner.setAdapter(null);
        super.onDestroyView(view);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt("arg_from", from);
        // The state is stored under the same keys as the arguments, so restoring reads it the same
        // way.
        outState.putSerializable("arg_time_table", response);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // State is restored only when the arguments did not already provide a timetable.
        if (response == null) {
            from = savedInstanceState.getInt("arg_from");
            response = (TimeTable) savedInstanceState.getSerializable("arg_time_table");
            if (response != null) {
                this.displayer.setDayResponse(DayResponse.wrap(response.currentDay, true));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.timetable;
    }

    /**
     * Opened from the route's detail (from 1), the route row goes back to it; otherwise it opens the
     * route's detail on its direction.
     */
    public void clickRouteInfo() {
        if (from == 1) {
            getRouter().handleBack();
            return;
        }
        // The route model carries only this one direction.
        RouteViewModel route = new RouteViewModel();
        route.id = response.routeId;
        route.name = response.routeName;
        route.type = response.routeType;
        DirectionVM direction = new DirectionVM();
        direction.id = response.directionId;
        direction.name = response.directionName;
        route.directions.add(direction);

        RouterTransaction transaction = RouterTransaction.with(RouteDetailsController.newInstance(route));
        transaction.pushChangeHandler(new VerticalFadeHandler());
        transaction.popChangeHandler(new VerticalFadeHandler());
        getRouter().pushController(transaction);
    }

    /**
     * Opened from the stop's detail (from 2), the stop row goes back to it; otherwise it opens the
     * stop's detail.
     */
    public void clickStopInfo() {
        if (from == 2) {
            getRouter().handleBack();
            return;
        }
        StopDetailController controller = StopDetailController.newInstance(response.stopId,
                response.stopName, response.stopPointer, response.stopType);
        RouterTransaction transaction = RouterTransaction.with(controller);
        transaction.pushChangeHandler(new VerticalFadeHandler());
        transaction.popChangeHandler(new VerticalFadeHandler());
        getRouter().pushController(transaction);
    }

    @Override
    public boolean shouldSubscribeDate() {
        return false;
    }


    @Override
    public void onViewsCreated(View view) {

        super.onViewsCreated(view);
        infosContainer.setBackgroundColor(Core.instance.styleManager.colors.colorBackground);
        // The spinner background is tinted with the primary palette's text color using MULTIPLY.
        daysSpinner.getBackground().setColorFilter(Core.instance.styleManager.primaryPalette.selected.textColor, PorterDuff.Mode.MULTIPLY);
        MyColor palette = Core.instance.styleManager.accentPalette.selected;
        routeNumber.setTextColor(palette.textColor);
        ImageView stopIcon = view.findViewById(R.id.stopIcon);
        stopIcon.setColorFilter(palette.textColor, PorterDuff.Mode.MULTIPLY);
        ((GradientDrawable) routeNumber.getBackground()).setColor(palette.color);
        ((GradientDrawable) stopIcon.getBackground()).setColor(palette.color);
        routeNumber.setText(response.routeName);
        directionName.setText(response.directionName);
        stopName.setText(response.stopName);
        // When the pointer is empty its row is removed from layout; otherwise it shows the text.
        if (ViewGroupUtilsApi14.empty(this.response.stopPointer)) {
            stopPointer.setVisibility(View.GONE);
        } else {
            stopPointer.setText(this.response.stopPointer);
        }

        daysSpinner.setAdapter(daysSpinnerAdapter);
        // This is set before the listener is attached. The callback the spinner fires for this
        // selection is then filtered by the same-day check below.
        daysSpinner.setSelection(response.currentDay.ordinal());
        daysSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                GoesDay day = daysSpinnerAdapter.days.get(position);
                // Picking the day already shown does nothing, so the list is not rebuilt
                // needlessly.
                if (displayer.dayResponse.day == day) return;
                DayResponse response = DayResponse.wrap(day, true);
                displayer.setDayResponse(response);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
