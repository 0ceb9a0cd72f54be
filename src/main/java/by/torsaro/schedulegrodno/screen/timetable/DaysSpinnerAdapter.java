/*
 * Spinner adapter over a list of GoesDay values that shows each day's nameId in the closed spinner
 * and in its dropdown, with the position doubling as the item id. The two views are inflated from
 * different layouts. Each view is tagged on inflation, so a recycled view of the other kind is
 * inflated again rather than reused.
 */
package by.torsaro.schedulegrodno.screen.timetable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.style.palette.MyColor;
import by.torsaro.schedulegrodno.date.GoesDay;

import java.util.List;

public class DaysSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    public List<GoesDay> days;

    public DaysSpinnerAdapter(List<GoesDay> days) {
        this.days = days;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the spinner never asks for any position.
        return days == null ? 0 : days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view tagged "dropdown_item" fails this check, so the closed spinner always
        // gets its own layout.
        if (convertView == null || !"item".equals(convertView.getTag())) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.timetable_spinner_day_item, parent, false);
            convertView.setTag("item");
        }
        TextView textView = convertView.findViewById(android.R.id.text1);
        textView.setText(this.days.get(position).nameId);
        // Only the closed spinner is recoloured, with the selected primary palette's text color.
        // The dropdown keeps its layout's color.
        MyColor colors = Core.instance.styleManager.primaryPalette.selected;
        textView.setTextColor(colors.textColor);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null || !"dropdown_item".equals(convertView.getTag())) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.timetable_spinner_dropdown_day_item, parent, false);
            convertView.setTag("dropdown_item");
        }
        TextView textView = convertView.findViewById(android.R.id.text1);
        textView.setText(this.days.get(position).nameId);
        return convertView;
    }
}
