/*
 * Binds a mixed list of RouteOnStopItem entries as two kinds of row. Header rows show a transport
 * type's name, icon and theme colors. Route rows show a route number, a direction and the previous
 * and next delays. getItemViewType maps isHeader to view type 1 or 0, and getItemLayout,
 * initHolder and onBindViewHolder all branch on that same number, so the layout, the holder class
 * and the cast in onBindViewHolder stay in step. Items come from the inherited mItems list.
 */
package by.torsaro.schedulegrodno.ui.fragment.favorites.adapter;

import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.managers.ThemeManager;
import by.torsaro.schedulegrodno.ui.fragment.stops.adapters.RouteOnStopItem;
import by.torsaro.schedulegrodno.ui.recycler.BaseRecyclerAdapter;
import by.torsaro.schedulegrodno.utils.ColorFilterUtils;
import by.torsaro.schedulegrodno.utils.simplify.ScheduleSimplifier;
import by.torsaro.schedulegrodno.utils.simplify.SimplySchedule;

public class FavoriteRouteOnStopAdapter
        extends BaseRecyclerAdapter<BaseFavoriteRouteOnStopHolder, RouteOnStopItem> {

    @Override
    protected int getItemLayout(int viewType) {
        return viewType == 1
                ? R.layout.adapter_route_on_stop_header
                : R.layout.adapter_route_on_stop_item;
    }

    @Override
    protected BaseFavoriteRouteOnStopHolder initHolder(View view, int viewType) {
        // The holder class must match the layout chosen for the same view type, because each
        // holder looks up its own view ids in that layout.
        return viewType == 1 ? new StopHeaderHolder(view) : new FavoriteRouteOnStopHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).isHeader() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(BaseFavoriteRouteOnStopHolder holder, int position) {
        // The header or row decision is recomputed from the item, so the cast below matches the
        // holder that initHolder created for this position's type.
        if (getItemViewType(position) == 1) {
            RouteOnStopItem item = mItems.get(position);
            StopHeaderHolder h = (StopHeaderHolder) holder;

            int type = item.getTransportType();
            h.mStopType.setText(getTransportTypeName(type));
            h.mIcon.setImageResource(getTransportIcon(type));
            // Background, text and icon colors all come from the theme entry for the type, and the
            // icon is tinted by multiplying it with the text color.
            ThemeManager.ColorManager manager = ThemeManager.getByType(type);
            h.itemView.setBackgroundColor(manager.getColor());
            h.mStopType.setTextColor(manager.getColorText());
            h.mIcon.setColorFilter(manager.getColorText(), PorterDuff.Mode.MULTIPLY);
        } else {
            FavoriteRouteOnStopHolder h = (FavoriteRouteOnStopHolder) holder;
            RouteOnStopItem item = mItems.get(position);
            h.mRouteNumber.setText(item.getRouteNumber());
            h.mDirectionName.setText(item.getDirectionName());

            // The raw schedule is first reduced to a SimplySchedule, which then fills the previous
            // and next delay views itself.
            SimplySchedule schedule = ScheduleSimplifier.simplify(item.getSchedule());
            schedule.showPrev(h.mPrevDelay);
            schedule.showNext(h.mNextDelay);
        }
    }

    // 0 - bus, 1 - trolleybus, 2 - tram
    @StringRes
    private int getTransportTypeName(int type) {
        return type == 0
                ? R.string.transport_bus
                : type == 1
                ? R.string.transport_trolleybus
                : type == 2
                ? R.string.transport_tram
                : R.string.transport_unknown;
    }
    /**
     * Unlike getTransportTypeName, this falls back to the bus icon for any type other than 1 or 2.
     * Type 2 gives the tram icon, while type 5 gets the transport_unknown label but still the bus
     * icon.
     */
    @DrawableRes
    private int getTransportIcon(int type) {
        return type == 1
                ? R.drawable.ic_trolleybus_24dp
                : type == 2
                ? R.drawable.ic_tram_24dp
                : R.drawable.ic_bus_24dp;
    }


    public static class StopHeaderHolder extends BaseFavoriteRouteOnStopHolder {
        public TextView mStopType;
        public ImageView mIcon;

        public StopHeaderHolder(View itemView) {
            super(itemView);
            mStopType = (TextView) itemView.findViewById(R.id.transportTypeText);
            mIcon = (ImageView) itemView.findViewById(R.id.headerIcon);
        }
    }

    public static class FavoriteRouteOnStopHolder extends BaseFavoriteRouteOnStopHolder {
        public TextView mRouteNumber;
        public TextView mDirectionName;
        public TextView mPrevDelay;
        public TextView mNextDelay;

        public FavoriteRouteOnStopHolder(View itemView) {
            super(itemView);
            mRouteNumber = (TextView) itemView.findViewById(R.id.routeNumber);
            mDirectionName = (TextView) itemView.findViewById(R.id.directionName);
            mPrevDelay = (TextView) itemView.findViewById(R.id.prevDelayText);
            mNextDelay = (TextView) itemView.findViewById(R.id.nextDelayText);

            // Index 2 of getCompoundDrawables is the right-hand drawable, so both delay views need
            // one set in the layout. The next-delay filter is derived from that view's current
            // text color.
            mPrevDelay.getCompoundDrawables()[2].setColorFilter(ColorFilterUtils.getPrevDelayColorFilter());
            mNextDelay.getCompoundDrawables()[2].setColorFilter(
                    ColorFilterUtils.getNextDelayColorFilter(mNextDelay.getCurrentTextColor()));

            // The route number background must be a GradientDrawable in the layout. Its fill is
            // set to the primary theme color once per holder, not on every bind.
            GradientDrawable drawable = (GradientDrawable) mRouteNumber.getBackground();
            drawable.setColor(ThemeManager.PRIMARY.getColor());
        }
    }
}
