/*
 * Displays the flat list built by ScheduleOnMyStopItem.from using two row kinds: header rows (view
 * type 1) that name a stop and are colored by route type, and schedule rows (type 0) that show the
 * route number, direction and the previous and next departure. getItemViewType, getItemLayout,
 * initHolder and onBindViewHolder must all agree on the 1/0 code, because onBindViewHolder casts
 * the holder according to that code and a mismatch would throw ClassCastException.
 */
package by.torsaro.schedulegrodno.ui.fragment.mystops.adapters;

import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.managers.ThemeManager;
import by.torsaro.schedulegrodno.ui.recycler.BaseRecyclerAdapter;
import by.torsaro.schedulegrodno.utils.ColorFilterUtils;
import by.torsaro.schedulegrodno.utils.simplify.ScheduleSimplifier;
import by.torsaro.schedulegrodno.utils.simplify.SimplySchedule;

public class ScheduleOnMyStopAdapter extends BaseRecyclerAdapter<BaseOnMyStopHolder, ScheduleOnMyStopItem> {
    @Override
    protected int getItemLayout(int viewType) {
        return viewType == 1 ? R.layout.adapter_schedule_on_my_stop_header :
                R.layout.adapter_schedule_on_my_stop_item;
    }

    @Override
    protected BaseOnMyStopHolder initHolder(View view, int viewType) {
        return viewType == 1 ? new ScheduleOnMyStopHeaderHolder(view) :
                new ScheduleOnMyStopHolder(view);
    }

    /**
     * The view type comes only from the item's mHeader flag.
     */
    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).mHeader ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(BaseOnMyStopHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            ScheduleOnMyStopHeaderHolder sHolder = (ScheduleOnMyStopHeaderHolder) holder;
            ScheduleOnMyStopItem item = mItems.get(position);
            sHolder.mStopName.setText(item.mStopName);

            // The colour set is picked from the header's route type, and the background, icon tint
            // and text all use that same set so text stays readable on the background.
            ThemeManager.ColorManager manager = ThemeManager.getByType(item.mRouteType);
            sHolder.itemView.setBackgroundColor(manager.getColor());
            sHolder.mStopIcon.setColorFilter(manager.getColorText(), PorterDuff.Mode.MULTIPLY);
            sHolder.mStopName.setTextColor(manager.getColorText());
        } else {
            ScheduleOnMyStopHolder sHolder = (ScheduleOnMyStopHolder) holder;
            ScheduleOnMyStopItem item = mItems.get(position);
            sHolder.mRouteNumber.setText(item.mRouteNumber);
            sHolder.mDirectionName.setText(item.mDirectionName);

            // The raw schedule is reduced anew on every bind; the previous delay, next delay and
            // exact next time are then written into the holder's three text views.
            SimplySchedule schedule = ScheduleSimplifier.simplify(item.mSchedule);
            schedule.showPrev(sHolder.mPrevDelay);
            schedule.showNext(sHolder.mNextDelay, sHolder.mNextExact);

        }

    }


    public static class ScheduleOnMyStopHeaderHolder extends BaseOnMyStopHolder {

        public TextView mStopName;
        public ImageView mStopIcon;

        public ScheduleOnMyStopHeaderHolder(View itemView) {
            super(itemView);
            mStopIcon = (ImageView) itemView.findViewById(R.id.headerIcon);
            mStopName = (TextView) itemView.findViewById(R.id.stopName);
        }

    }

    public static class ScheduleOnMyStopHolder extends BaseOnMyStopHolder {

        public TextView mRouteNumber;
        public TextView mDirectionName;
        public TextView mPrevDelay;
        public TextView mNextDelay;
        public TextView mNextExact;

        public ScheduleOnMyStopHolder(View itemView) {
            super(itemView);

            mRouteNumber = (TextView) itemView.findViewById(R.id.routeNumber);
            mDirectionName = (TextView) itemView.findViewById(R.id.directionName);
            mPrevDelay = (TextView) itemView.findViewById(R.id.prevDelayText);
            mNextDelay = (TextView) itemView.findViewById(R.id.nextDelayText);
            mNextExact = (TextView) itemView.findViewById(R.id.nextExactTimeText);
            // Index 2 of getCompoundDrawables is the right-hand drawable; the tints are applied
            // once here because holders are reused across binds, and the next-delay tint is
            // derived from that view's current text colour.
            mPrevDelay.getCompoundDrawables()[2].setColorFilter(ColorFilterUtils.getPrevDelayColorFilter());
            mNextDelay.getCompoundDrawables()[2].setColorFilter(
                    ColorFilterUtils.getNextDelayColorFilter(mNextDelay.getCurrentTextColor())
            );

            // The route number background must be a GradientDrawable shape for this cast; it
            // always takes the primary theme colour, not the route type colour.
            GradientDrawable bgShape = (GradientDrawable) mRouteNumber.getBackground();
            bgShape.setColor(ThemeManager.PRIMARY.getColor());
            mRouteNumber.setTextColor(ThemeManager.PRIMARY.getColorText());
        }
    }
}
