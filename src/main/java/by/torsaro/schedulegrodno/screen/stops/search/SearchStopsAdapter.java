/*
 * Binds each SearchStopVM in the base adapter's item list to a row of the stop search layout,
 * showing name, pointer text and stop type. The base adapter supplies the click listener and
 * builds rows through getLayoutId and instantiateHolder.
 */
package by.torsaro.schedulegrodno.screen.stops.search;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.widget.BaseRecyclerAdapter;
import by.torsaro.schedulegrodno.widget.stoptype.StopTypeView;

public class SearchStopsAdapter extends BaseRecyclerAdapter {
    public SearchStopsAdapter(ItemClickListener itemClickListener) {
        super(itemClickListener);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.stops_search_adapter_items;
    }

    @Override
    public RecyclerView.ViewHolder instantiateHolder(View view, int viewType) {
        return new SearchStopHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        SearchStopHolder holder = (SearchStopHolder) vh;
        // The cast assumes items holds only SearchStopVM objects, as the search controller assigns
        // them.
        SearchStopVM stop = (SearchStopVM) items.get(i);
        holder.textStopName.setText(stop.name);
        holder.textPointerName.setText(stop.pointer);
        holder.imageStopType.setStopType(stop.type);
    }

    /**
     * Looks up the three row views once at creation, so binding only sets their values.
     */
    public static class SearchStopHolder extends RecyclerView.ViewHolder {
        public TextView textStopName, textPointerName;
        public StopTypeView imageStopType;

        public SearchStopHolder(View view) {
            super(view);
            textStopName = (TextView) view.findViewById(R.id.textStopName);
            textPointerName = (TextView) view.findViewById(R.id.textPointer);
            imageStopType = (StopTypeView) view.findViewById(R.id.imageStopType);
        }
    }
}
