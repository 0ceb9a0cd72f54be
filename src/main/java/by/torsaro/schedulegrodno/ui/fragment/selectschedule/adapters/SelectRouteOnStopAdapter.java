/*
 * Feeds a RecyclerView list that mixes transport-type header rows with selectable route rows built
 * from SelectRouteOnStopItem objects. getItemViewType maps header items to view type 1 and all
 * others to 0. getItemLayout, initHolder and onBindViewHolder all branch on that same number, so
 * the layout, holder class and cast chosen for a position agree. Headers are coloured through
 * ThemeManager by transport type, while route rows show their number and direction and show
 * selection as the activated state.
 */
package by.torsaro.schedulegrodno.ui.fragment.selectschedule.adapters;

import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.managers.ThemeManager;
import by.torsaro.schedulegrodno.ui.fragment.mystops.adapters.BaseOnMyStopHolder;
import by.torsaro.schedulegrodno.ui.recycler.BaseRecyclerAdapter;

public class SelectRouteOnStopAdapter extends BaseRecyclerAdapter<BaseOnMyStopHolder, SelectRouteOnStopItem> {

    @Override
    protected int getItemLayout(int viewType) {
        return viewType == 1 ?
                R.layout.adapter_route_on_stop_header : R.layout.adapter_select_route_on_stop_item;
    }

    @Override
    protected BaseOnMyStopHolder initHolder(View view, int viewType) {
        return viewType == 1 ? new ScheduleOnMyStopHeaderHolder(view) : new SelectRouteOnStopHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).isHeader() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(BaseOnMyStopHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            SelectRouteOnStopItem item = mItems.get(position);
            ScheduleOnMyStopHeaderHolder h = (ScheduleOnMyStopHeaderHolder) holder;
            int type = item.getTransportType();
            h.mStopType.setText(getTypeTitle(type));
            h.mIcon.setImageResource(getTypeIcon(type));

            ThemeManager.ColorManager cm = ThemeManager.getByType(type);
            h.itemView.setBackgroundColor(cm.getColor());
            h.mStopType.setTextColor(cm.getColorText());
            // MULTIPLY tints the icon with the type's text colour, so it matches the label on the
            // type-coloured background.
            h.mIcon.setColorFilter(cm.getColorText(), PorterDuff.Mode.MULTIPLY);
        } else {
            SelectRouteOnStopHolder h = (SelectRouteOnStopHolder) holder;
            SelectRouteOnStopItem item = mItems.get(position);

            h.mRouteNumber.setText(item.mRouteNumber);
            h.mDirectionName.setText(item.mDirectionName);
            // Set on every bind because holders are recycled and would otherwise keep the previous
            // row's selection; the item layout's state-dependent drawables react to the activated
            // state.
            h.itemView.setActivated(item.isSelected());
        }
    }

    // 0 = bus, 1 = trolleybus, 2 = tram
    private int getTypeTitle(int type) {
        switch (type) {
            case 0:
                return R.string.transport_bus;
            case 1:
                return R.string.transport_trolleybus;
            case 2:
                return R.string.transport_tram;
            default:
                return R.string.transport_unknown;
        }
    }

    /**
     * Unlike getTypeTitle, an unrecognised type falls into the default label placed above case 0.
     * Such a type therefore shows the bus icon while its title is the unknown string.
     */
    private int getTypeIcon(int type) {
        switch (type) {
            default:
            case 0:
                return R.drawable.ic_bus_24dp;
            case 1:
                return R.drawable.ic_trolleybus_24dp;
            case 2:
                return R.drawable.ic_tram_24dp;
        }
    }

    public static class ScheduleOnMyStopHeaderHolder extends BaseOnMyStopHolder {
        public TextView mStopType;
        public ImageView mIcon;

        public ScheduleOnMyStopHeaderHolder(View itemView) {
            super(itemView);
            mStopType = (TextView) itemView.findViewById(R.id.transportTypeText);
            mIcon = (ImageView) itemView.findViewById(R.id.headerIcon);
        }
    }

    public static class SelectRouteOnStopHolder extends BaseOnMyStopHolder {
        public TextView mRouteNumber, mDirectionName;

        public SelectRouteOnStopHolder(View itemView) {
            super(itemView);
            mRouteNumber = (TextView) itemView.findViewById(R.id.routeNumber);
            mDirectionName = (TextView) itemView.findViewById(R.id.directionName);
            // The route number's background must be a GradientDrawable or this cast throws. It is
            // filled with the primary theme colour once per holder rather than on each bind.
            GradientDrawable gd = (GradientDrawable) mRouteNumber.getBackground();
            gd.setColor(ThemeManager.PRIMARY.getColor());
            mRouteNumber.setTextColor(ThemeManager.PRIMARY.getColorText());
        }
    }

}
