/*
 * Binds a selectable list of the stops along a route, where each row shows the stop name, a
 * vertical connector line and the previous and next departures worked out from a simplified
 * schedule. Favourite stops start out selected. The connector is cut short at the first and last
 * rows so that the line runs only between stops.
 */
package by.torsaro.schedulegrodno.ui.fragment.routes.adapters;

import android.view.View;
import android.widget.RelativeLayout;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.ui.recycler.select.SelectableRecyclerAdapter;
import by.torsaro.schedulegrodno.utils.simplify.ScheduleSimplifier;
import by.torsaro.schedulegrodno.utils.simplify.SimplySchedule;

public class StopOnRouteAdapter extends SelectableRecyclerAdapter<StopOnRouteHolder, StopOnRouteItem> {
    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.adapter_stop_on_route_item;
    }

    @Override
    protected StopOnRouteHolder initHolder(View itemView, int viewType) {
        return new StopOnRouteHolder(itemView);
    }

    @Override
    protected boolean isItemDefaultSelected(StopOnRouteItem item) {
        // Favourite stops are selected by default.
        return item.mFavorite;
    }

    @Override
    public void onBindViewHolder(StopOnRouteHolder holder, int position) {
        // The base class binds the selection state before the row content is filled in.
        super.onBindViewHolder(holder, position);

        StopOnRouteItem item = mItems.get(position);
        holder.mStopName.setText(item.getStopName());

        // The layout params come from a possibly recycled view, so every branch sets both rules;
        // passing 0 as the anchor clears a rule.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.mConnector.getLayoutParams();

        // The first row's connector starts below the space and the last row's ends above it, while
        // middle rows clear both rules. A list with a single item takes only the first branch.
        if (position == 0) {
            layoutParams.addRule(RelativeLayout.BELOW, R.id.space);
            layoutParams.addRule(RelativeLayout.ABOVE, 0);
        } else if (position == mItems.size() - 1) {
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.space);
            layoutParams.addRule(RelativeLayout.BELOW, 0);
        } else {
            layoutParams.addRule(RelativeLayout.ABOVE, 0);
            layoutParams.addRule(RelativeLayout.BELOW, 0);
        }
        holder.mConnector.setLayoutParams(layoutParams);


        // The schedule is simplified again on each bind, and the result fills the previous delay,
        // next delay and exact next time views.
        SimplySchedule schedule = ScheduleSimplifier.simplify(item.mSchedule);
        schedule.showPrev(holder.mPrevDelay);
        schedule.showNext(holder.mNextDelay, holder.mNextExact);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
