/*
 * Selectable list of the routes at one stop, mixing header rows (view type 1) with route rows
 * (view type 0) as set by RouteOnStopItem.isHeader. Routes flagged favourite start selected.
 * Header rows show the transport type's name and icon in its theme colours. Route rows show
 * number, direction and the previous and next departures taken from a simplified schedule.
 */
package by.torsaro.schedulegrodno.ui.fragment.stops.adapters;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.managers.ThemeManager;
import by.torsaro.schedulegrodno.ui.recycler.select.SelectableRecyclerAdapter;
import by.torsaro.schedulegrodno.utils.simplify.ScheduleSimplifier;
import by.torsaro.schedulegrodno.utils.simplify.SimplySchedule;

public class RoutesOnStopAdapter extends SelectableRecyclerAdapter<BaseRouteOnStopHolder, RouteOnStopItem> {

    @Override
    protected int getItemLayout(int viewType) {
        // The layout and holder for each view type must match, since onBindViewHolder casts the
        // holder by the same type test.
        return viewType == 1 ? R.layout.adapter_route_on_stop_header : R.layout.adapter_route_on_stop_item;
    }

    @Override
    protected BaseRouteOnStopHolder initHolder(final View itemView, int viewType) {
        return viewType == 1 ? new StopHeaderHolder(itemView) : new RouteOnStopHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).isHeader() ? 1 : 0;
    }

    @Override
    protected boolean isItemDefaultSelected(RouteOnStopItem routeOnStopItem) {
        // Headers keep mFavorite false, so only favourite route rows start selected.
        return routeOnStopItem.mFavorite;
    }

    @Override
    public void onBindViewHolder(BaseRouteOnStopHolder holder, int position) {
        // The base binding runs for every row before the type-specific part.
        super.onBindViewHolder(holder, position);
        if (getItemViewType(position) == 1) {
            int transportType;
            RouteOnStopItem item = mItems.get(position);
            StopHeaderHolder stopHeaderHolder = (StopHeaderHolder) holder;

            transportType = item.getTransportType();
            stopHeaderHolder.mStopType.setText(getTransportNameRes(transportType));
            stopHeaderHolder.mIcon.setImageResource(getTransportIconRes(transportType));

            ThemeManager.ColorManager colorManager = ThemeManager.getByType(transportType);
            stopHeaderHolder.itemView.setBackgroundColor(colorManager.getColor());
            stopHeaderHolder.mStopType.setTextColor(colorManager.getColorText());
            stopHeaderHolder.mIcon.setColorFilter(colorManager.getColorText(), PorterDuff.Mode.MULTIPLY);
            // Returning here keeps header rows away from the RouteOnStopHolder cast below.
            return;
        }

        RouteOnStopHolder h = (RouteOnStopHolder) holder;
        RouteOnStopItem item = mItems.get(position);

        h.mRouteNumber.setText(item.getRouteNumber());
        h.mDirectionName.setText(item.getDirectionName());

        // The schedule is simplified again on every bind; the previous and next views are then
        // filled from the result.
        SimplySchedule simplySchedule = ScheduleSimplifier.simplify(item.mSchedule);
        simplySchedule.showPrev(h.mPrevDelay);
        simplySchedule.showNext(h.mNextDelay, h.mNextExact);

    }

    /**
     * Codes 0, 1 and 2 map to bus, trolleybus and tram names; any other code gets the
     * unknown-transport string.
     */
    private int getTransportNameRes(int type) {

        return type == 0 ?
                R.string.transport_bus :
                type == 1 ?
                        R.string.transport_trolleybus :
                        type == 2 ?
                                R.string.transport_tram :
                                R.string.transport_unknown;

    }

    private int getTransportIconRes(int type) {
        // Only 1 and 2 have their own icons; 0 and any other code use the bus icon.
        return type == 1 ? R.drawable.ic_trolleybus_24dp :
                type == 2 ? R.drawable.ic_tram_24dp : R.drawable.ic_bus_24dp;
    }

    public static class StopHeaderHolder extends BaseRouteOnStopHolder {
        public TextView mStopType;
        public ImageView mIcon;

        public StopHeaderHolder(View v) {
            super(v);
            mStopType = (TextView) itemView.findViewById(R.id.transportTypeText);
            mIcon = (ImageView) itemView.findViewById(R.id.headerIcon);
        }
    }

}
