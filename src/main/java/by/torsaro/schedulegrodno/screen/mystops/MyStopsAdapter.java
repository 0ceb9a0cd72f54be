/*
 * Shows the saved stops as a list, one row per MyStopVM. Each row has the stop name and a
 * one-character index letter taken from the name. BaseRecyclerAdapter owns the items list and the
 * click listener. This class only supplies the row layout, the holder and the binding.
 */
package by.torsaro.schedulegrodno.screen.mystops;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.widget.BaseRecyclerAdapter;

public class MyStopsAdapter extends BaseRecyclerAdapter {

    /**
     * The listener is handed to BaseRecyclerAdapter, which is responsible for reporting row clicks
     * with the clicked position.
     */
    public MyStopsAdapter(BaseRecyclerAdapter.ItemClickListener clickListener) {
        super(clickListener);
    }


    public class MyStopHolder extends RecyclerView.ViewHolder {

        public TextView textName;
        public TextView textIndicator;

        public MyStopHolder(View itemView) {
            super(itemView);
            textName = itemView.findViewById(R.id.textName);
            textIndicator = itemView.findViewById(R.id.indicatorMyStop);
        }

    }


    @Override
    public RecyclerView.ViewHolder instantiateHolder(View view, int viewType) {
        // Every row uses the same holder type, so viewType is ignored.
        return new MyStopHolder(view);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.my_stops_item;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        MyStopHolder holder = (MyStopHolder) vh;
        // items belongs to BaseRecyclerAdapter, and the controller fills it with MyStopVM objects.
        MyStopVM data = (MyStopVM) items.get(position);
        // Names starting with a digit are grouped under '#'
        char indicatorChar = data.name.toUpperCase().charAt(0);
        // Examples: "park" is upper-cased to 'P', while "12 Route" starts with the digit '1' and
        // becomes '#'.
        indicatorChar = Character.isDigit(indicatorChar) ? '#' : indicatorChar;
        holder.textName.setText(data.name);
        holder.textIndicator.setText(String.valueOf(indicatorChar));
    }


}
