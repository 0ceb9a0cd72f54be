/*
 * Binds hour rows of a timetable to a RecyclerView, each row showing an hour and its departure
 * minutes through a MinutesView. When a list is set, it picks one row as active: the current hour
 * if a departure is still ahead in it, else the nearest later hour, else the first row. The active
 * row gets the accent colors and every other row the theme's background and primary text colors.
 */
package by.torsaro.schedulegrodno.ui.fragment.timetable.adapters;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;
import android.view.View;
import android.widget.TextView;
import android.util.TypedValue;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.managers.ThemeManager;
import by.torsaro.schedulegrodno.ui.recycler.BaseRecyclerAdapter;
import by.torsaro.schedulegrodno.ui.view.MinutesView;
import by.torsaro.schedulegrodno.utils.simplify.CurrentTimeUtils;

import java.util.List;

public class TimetableAdapter extends BaseRecyclerAdapter<TimetableAdapter.TimetableHolder, TimetableItem> {

    /**
     * Static, so every instance shares the colors resolved by the most recently constructed
     * adapter.
     */
    private static int backgroundColor;
    private static int textColor;

    /**
     * Stays -1 until setItems runs; afterwards it is at least 0, even for an empty list.
     */
    private int activePosition = -1;

    public static class TimetableHolder extends RecyclerView.ViewHolder {

        private TextView hourText;
        private MinutesView minutesView;

        public TimetableHolder(View itemView) {
            super(itemView);
            hourText = (TextView) itemView.findViewById(R.id.hourText);
            minutesView = (MinutesView) itemView.findViewById(R.id.minutesView);
        }
    }

    public TimetableAdapter(Context context) {
        backgroundColor = ViewGroupUtilsApi14.resolveColor(new TypedValue(), context.getTheme(), R.attr.backgroundContent);
        textColor = ViewGroupUtilsApi14.resolveColor(new TypedValue(), context.getTheme(), R.attr.textColorPrimary);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.adapter_timetable_item;
    }

    @Override
    public TimetableHolder initHolder(View itemView, int viewType) {
        return new TimetableHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TimetableHolder holder, int position) {
        TimetableItem item = getItems().get(position);

        // Both branches set background, hour color and minutes color, so a recycled row that was
        // once active does not keep the accent colors.
        if(activePosition == position) {
            holder.itemView.setBackgroundColor(ThemeManager.ACCENT.getColor());
            int colorText = ThemeManager.ACCENT.getColorText();
            holder.hourText.setTextColor(colorText);
            holder.minutesView.setColor(colorText);
        } else {
            holder.itemView.setBackgroundColor(backgroundColor);
            holder.hourText.setTextColor(textColor);
            holder.minutesView.setColor(textColor);
        }

        holder.hourText.setText(String.valueOf(item.mHour));
        holder.minutesView.setMinutes(item.getMinutes());
    }

    @Override
    public void setItems(List<TimetableItem> items) {
        super.setItems(items);
        int size = items.size();
        int currentHour = CurrentTimeUtils.getsCurrentHour();
        int currentMinute = CurrentTimeUtils.getsCurrentMinute();

        // Starts unset, so when no hour qualifies (all departures have passed) the -1 falls back
        // to the first row.
        int localActivePosition = -1;
        // 26 exceeds any possible hour gap (at most 23), so the first later hour always passes its
        // first comparison.
        int smallestPosition = 26;

        // Prefer the current hour if it still has departures, otherwise the nearest upcoming hour
        for (int i = 0; i < size; i++) {
            TimetableItem item = items.get(i);

            // A current-hour row counts only while a departure remains: at 14:40 with a last
            // minute of 35 the test fails, and a row for hour 15 would win with gap 1.
            if(currentHour == item.mHour && currentMinute < item.mMinutes[item.mMinutes.length - 1]) {
                localActivePosition = i;
                // Zero stops the later-hour branch from overriding this match, since every later
                // hour has a gap above zero.
                smallestPosition = 0;
            } else if(currentHour < item.mHour && smallestPosition > item.mHour - currentHour) {
                smallestPosition = item.mHour - currentHour;
                localActivePosition = i;
            }
        }
        if(localActivePosition == -1) {
            localActivePosition = 0;
        }
        activePosition = localActivePosition;
    }

    public int getActive() {
        return activePosition;
    }
}
