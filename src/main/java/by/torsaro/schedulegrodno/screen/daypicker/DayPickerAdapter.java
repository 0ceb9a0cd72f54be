/*
 * Lists every GoesDay value, in declaration order, as rows of a day picker, each row showing the
 * text from the day's nameId. Clicks go to the listener handed to the base adapter.
 */
package by.torsaro.schedulegrodno.screen.daypicker;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.date.GoesDay;
import by.torsaro.schedulegrodno.widget.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class DayPickerAdapter extends BaseRecyclerAdapter<GoesDay, DayPickerAdapter.DayHolder> {

    public DayPickerAdapter(ItemClickListener itemClickListener) {
        super(itemClickListener);
        GoesDay[] days = GoesDay.values();
        ArrayList<GoesDay> items = new ArrayList<>(days.length);
        Collections.addAll(items, days);
        // The list is filled once here and not changed later in this class, so it always holds
        // every GoesDay value.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.day_picker_item;
    }

    @Override
    public DayHolder instantiateHolder(View v, int viewType) {
        return new DayHolder(v);
    }

    @Override
    public void onBindViewHolder(DayHolder holder, int position) {
        GoesDay day = items.get(position);
        holder.textDayName.setText(day.nameId);
    }

    public class DayHolder extends RecyclerView.ViewHolder {
        public TextView textDayName;

        public DayHolder(View view) {
            super(view);
            // Looks up R.id.textDay once per holder, so binding only has to set text.
            textDayName = view.findViewById(R.id.textDay);
        }
    }
}
