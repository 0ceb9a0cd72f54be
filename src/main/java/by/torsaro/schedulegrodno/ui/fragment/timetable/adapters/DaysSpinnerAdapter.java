/*
 * Adapts a list of DaySpinnerItem objects for a toolbar spinner, showing each day's name both in
 * the closed spinner and in its drop-down rows. The two view methods inflate different layouts and
 * tag them differently, so each one reuses only a view it inflated itself. The closed view also
 * tints its arrow drawable and applies the primary theme text color.
 */
package by.torsaro.schedulegrodno.ui.fragment.timetable.adapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.managers.ThemeManager;
import by.torsaro.schedulegrodno.utils.ColorFilterUtils;

import java.util.List;

public class DaysSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    /**
     * Kept as passed in; every position indexes straight into this list.
     */
    private List<DaySpinnerItem> items;

    public DaysSpinnerAdapter(List<DaySpinnerItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item if the list order changes.
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        String viewTag = "dropdown_item";
        // The tag check rejects a recycled closed-state view, whose layout differs from the
        // drop-down row.
        if(convertView == null ||  !viewTag.equals(convertView.getTag())) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_toolbar_spinner_dropdown_item, parent, false);
            convertView.setTag(viewTag);
        }

        TextView dayName = (TextView) convertView.findViewById(android.R.id.text1);
        dayName.setText(items.get(position).dayName);

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String viewTag = "item";
        if(convertView == null || !viewTag.equals(convertView.getTag())) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_toolbar_spinner_item, parent, false);
            convertView.setTag(viewTag);

            TextView day = (TextView) convertView.findViewById(android.R.id.text1);
            // Index 2 of the compound drawables is the right-hand one; tinting it only at
            // inflation is enough because the drawable stays with the view when it is recycled.
            Drawable arrowDown = day.getCompoundDrawables()[2];
            arrowDown.setColorFilter(ColorFilterUtils.getPrimaryTextColorFilter());
        }
        TextView dayName = (TextView) convertView.findViewById(android.R.id.text1);
        dayName.setText(items.get(position).dayName);
        dayName.setTextColor(ThemeManager.PRIMARY.getColorText());

        return convertView;
    }
}
