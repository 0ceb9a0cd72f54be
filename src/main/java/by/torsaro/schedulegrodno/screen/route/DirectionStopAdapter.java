/*
 * Shows the stops of the selected direction as a vertical list, one row per DirectionStopVM with
 * its name, recent arrival, next arrival and exact time. The displayer assigns items and calls
 * notifyDataSetChanged; the adapter only reads those fields. Each row has two click handlers that
 * reach the RouteDetailsController through the listener. Tapping the row pushes a timetable screen
 * for that stop. Tapping the time area puts a timeline for the stop's next trip into the
 * controller's overlay container.
 */
package by.torsaro.schedulegrodno.screen.route;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.screen.BaseDisplayer;
import by.torsaro.schedulegrodno.screen.VerticalFadeHandler;
import by.torsaro.schedulegrodno.screen.route.bo.DirectionStopVM;
import by.torsaro.schedulegrodno.screen.routes.RouteViewModel;
import by.torsaro.schedulegrodno.screen.timeline.TimeLineController;
import by.torsaro.schedulegrodno.screen.timeline.TimelineChangeHandler;
import by.torsaro.schedulegrodno.screen.timeline.bo.TimelineConfig;
import by.torsaro.schedulegrodno.screen.timetable.TimeTableController;
import by.torsaro.schedulegrodno.screen.timetable.bo.TimeTable;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;

import java.util.ArrayList;

public class DirectionStopAdapter extends RecyclerView.Adapter {

    /**
     * Stays null until the displayer assigns it; getItemCount treats null as an empty list.
     */
    public ArrayList<DirectionStopVM> items;
    public RouteDetailsStopListener listener;

    public DirectionStopAdapter(RouteDetailsStopListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.route_details_adapter_item, parent, false);
        return new StopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StopViewHolder viewHolder = (StopViewHolder) holder;
        DirectionStopVM direction = items.get(position);

        viewHolder.stopName.setText(direction.name);

        // Rows are recycled, so each optional view is shown or hidden on every bind, not only when
        // it has data.
        if(direction.prevTime != null) {
            viewHolder.prevTime.setText(direction.prevTime);
            viewHolder.prevTime.setVisibility(View.VISIBLE);
        } else {
            viewHolder.prevTime.setVisibility(View.GONE);
        }

        // realTime and nextTime are shown or hidden together. When no later arrival exists, the
        // displayer sets nextTime to an empty string, which hides both. The timeContainer click
        // handler reads this visibility.
        if(ViewGroupUtilsApi14.empty(direction.nextTime)) {
            viewHolder.realTime.setVisibility(View.GONE);
            viewHolder.nextTime.setVisibility(View.GONE);
        } else {
            viewHolder.realTime.setText(direction.realTime);
            viewHolder.nextTime.setText(direction.nextTime);
            viewHolder.realTime.setVisibility(View.VISIBLE);
            viewHolder.nextTime.setVisibility(View.VISIBLE);
        }

        // last / first position
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.connector.getLayoutParams();

        // The connector line is anchored below the space view on the first row and above it on the
        // last row, and middle rows clear both anchors. An anchor of 0 clears a rule left over
        // from the position this recycled row showed before. A one-item list takes only the first
        // branch.
        if(position == 0) {
            params.addRule(RelativeLayout.BELOW, R.id.space);
            params.addRule(RelativeLayout.ABOVE, 0);
        } else if(position == items.size() - 1) {
            params.addRule(RelativeLayout.ABOVE, R.id.space);
            params.addRule(RelativeLayout.BELOW, 0);
        } else {
            params.addRule(RelativeLayout.ABOVE, 0);
            params.addRule(RelativeLayout.BELOW, 0);
        }
        // Setting the params again makes the view apply the changed rules.
        viewHolder.connector.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class StopViewHolder extends RecyclerView.ViewHolder {

        public TextView stopName;
        public TextView prevTime;
        public TextView nextTime;
        public TextView realTime;
        public View connector;
        public View stopIndicator;
        public LinearLayout timeContainer;

        public StopViewHolder(View itemView) {
            super(itemView);
            this.stopName = itemView.findViewById(R.id.textStopName);
            this.prevTime = itemView.findViewById(R.id.textPrevTime);
            this.nextTime = itemView.findViewById(R.id.textNextTime);
            this.realTime = itemView.findViewById(R.id.textRealTime);
            this.timeContainer = itemView.findViewById(R.id.containerArriveTime);

            this.connector = itemView.findViewById(R.id.connector);
            this.stopIndicator = itemView.findViewById(R.id.stopIndicator);

            // The connector and the indicator both take the selected colour of the primary
            // palette. The indicator's background must be a GradientDrawable or the cast throws.
            int color = Core.instance.styleManager.primaryPalette.selected.color;
            connector.setBackgroundColor(color);
            GradientDrawable background = (GradientDrawable) stopIndicator.getBackground();
            background.setColor(color);

            // open the timetable of the clicked stop
            itemView.setOnClickListener(view -> {
                // getAdapterPosition is negative while the holder has no bound position, for
                // example during removal, so such clicks are ignored.
                int position = getAdapterPosition();
                if(position <0) return;
                if(listener != null) {
                    DirectionStopVM direction = items.get(position);
                    // The listener must be a RouteDetailsStopListenerImpl. Its controller supplies
                    // the route, the selected direction, the current day and the router.
                    RouteDetailsController controller = ((RouteDetailsStopListenerImpl) listener).controller;
                    TimeTable.Builder builder = new TimeTable.Builder();
                    RouteViewModel routeModel = controller.routeModel;
                    builder.routeId = routeModel.id;
                    builder.routeName = routeModel.name;
                    builder.routeType = routeModel.type;
                    // Direction values are read at click time, so after a direction switch the
                    // newly selected direction is passed.
                    builder.directionId = routeModel.selected().id;
                    builder.directionName = routeModel.selected().name;
                    builder.currentDay = controller.displayer.dayResponse.day;
                    builder.stopId = direction.id;
                    builder.stopName = direction.name;
                    builder.stopPointer = direction.pointer;
                    builder.stopPosition = direction.position;
                    builder.dayArrives = direction.dayArrives;
                    TimeTable timetable = builder.build();
                    // Pushed on the controller's own router with a vertical fade both in and out.
                    RouterTransaction transaction = RouterTransaction.with(TimeTableController.newInstance(timetable, 1));
                    transaction.popChangeHandler(new VerticalFadeHandler());
                    transaction.pushChangeHandler(new VerticalFadeHandler());
                    controller.getRouter().pushController(transaction);
                }
            });

            // show the timeline of the next trip over the list
            this.timeContainer.setOnClickListener(view -> {
                // A hidden nextTime means the stop has no later arrival, so there is no trip to
                // show.
                if(nextTime.getVisibility() == View.GONE) return;
                int position = getAdapterPosition();
                if(position <0) return;
                if(listener != null) {
                    DirectionStopVM direction = items.get(position);
                    RouteDetailsController controller = ((RouteDetailsStopListenerImpl) listener).controller;
                    TimelineConfig config = new TimelineConfig();
                    BaseDisplayer displayer = controller.displayer;
                    int time = displayer.timeResponse.timeInMinutes;
                    config.day = displayer.dayResponse.day;
                    config.idDirection = controller.routeModel.selected().id;
                    // activeStopIndex is the stop's position along the direction, and tripIndex is
                    // the trip of the next arrival that the displayer found.
                    config.activeStopIndex = direction.position;
                    config.tripIndex = direction.indexTrip;
                    config.routeName = controller.routeModel.name;
                    config.directionName = controller.routeModel.selected().name;

                    Router childRouter = controller.getChildRouter(controller.overlayContainer);
                    // Allows the overlay router to pop its only controller, so closing the
                    // timeline leaves the overlay empty. setRoot replaces any timeline already
                    // shown.
                    childRouter.setPopsLastView(true);
                    RouterTransaction transaction = RouterTransaction.with(TimeLineController.newInstance(config));
                    // The push animation starts from the tapped time area.
                    transaction.pushChangeHandler(new TimelineChangeHandler(view));
                    transaction.popChangeHandler(new FadeChangeHandler(150L));
                    childRouter.setRoot(transaction);
                }
            });
        }
    }
}
