/*
 * RecyclerView adapter with one row per hour. items maps an hour key to its minute list, and each
 * row shows the hour number and a MinutesView of those minutes. A row is painted with accent
 * colors when any of its minutes is active. The colors are read once from the style manager at
 * construction. Every view holder gives its MinutesView this adapter's minute listener.
 */
package by.torsaro.schedulegrodno.screen.timetable;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.style.StyleManager;
import by.torsaro.schedulegrodno.screen.timetable.bo.TimeItem;

import java.util.ArrayList;

public class TimeTableAdapter extends RecyclerView.Adapter {

    public MinuteClickListener minuteClickListener;
    public SparseArray<ArrayList<TimeItem>> items;

    public int inactiveBgColor;
    public int inactiveTextColor;
    public int activeBgColor;
    public int activeTextColor;

    public TimeTableAdapter(MinuteClickListener minuteClickListener) {
        this.minuteClickListener = minuteClickListener;
        StyleManager styleManager = Core.instance.styleManager;
        inactiveBgColor = styleManager.colors.colorBackground;
        inactiveTextColor = styleManager.colors.colorTextPrimary;

        activeBgColor = styleManager.accentPalette.selected.color;
        activeTextColor = styleManager.accentPalette.selected.textColor;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.timetable_item, parent, false);
        return new TimeTableViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TimeTableViewHolder viewHolder = (TimeTableViewHolder) holder;
        // SparseArray keeps its keys sorted ascending, so rows run in hour order whatever order
        // the keys were added in.
        int key = items.keyAt(position);
        ArrayList<TimeItem> hour = items.get(key);
        viewHolder.viewHourlyArrives.setElements(hour);

        // Hour keys of 24 and above are shown with 24 subtracted once. For example, key 25 is
        // labelled "1".
        int key2 = key >= 24 ? key - 24 : key;
        viewHolder.textHour.setText(String.valueOf(key2));

        boolean active = false;
        // Any single active minute marks the hour. An empty list leaves it inactive.
        for (TimeItem minute : hour) {
            active |= minute.active;
        }

        if (active) {
            viewHolder.itemView.setBackgroundColor(activeBgColor);
            viewHolder.textHour.setTextColor(activeTextColor);
            viewHolder.viewHourlyArrives.setColor(activeTextColor);
        } else {
            viewHolder.itemView.setBackgroundColor(inactiveBgColor);
            viewHolder.textHour.setTextColor(inactiveTextColor);
            viewHolder.viewHourlyArrives.setColor(inactiveTextColor);
        }

    }

    public class TimeTableViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field initializers run after super(itemView), so itemView is already set here.
         */
        public TextView textHour = (TextView) itemView.findViewById(R.id.textHour);
        public MinutesView viewHourlyArrives;

        public TimeTableViewHolder(View itemView) {
            super(itemView);

            this.viewHourlyArrives = (MinutesView) this.itemView.findViewById(R.id.viewMinutes);

            // The holder is an inner class, so it reads the enclosing adapter's listener. The
            // listener is set once per holder, not per bind.
            this.viewHourlyArrives.setListener(minuteClickListener);

        }
    }

}
