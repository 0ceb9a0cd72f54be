/*
 * Binds NearbyStopVM items, which NearbyStopsController takes from the loader, to rows of the
 * nearby_stop_item layout. Row clicks go to the ItemClickListener passed to the base class, which
 * the controller uses to open stop details.
 */
package by.torsaro.schedulegrodno.screen.stops.nearby;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.widget.BaseRecyclerAdapter;
import by.torsaro.schedulegrodno.widget.stoptype.StopTypeView;

public class NearbyStopsAdapter extends BaseRecyclerAdapter {

    public NearbyStopsAdapter(ItemClickListener itemClickListener) {
        super(itemClickListener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder instantiateHolder(View itemView, int viewType) {
        return new NearbyStopHolder(itemView);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.nearby_stop_item;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {
        NearbyStopHolder h = (NearbyStopHolder) holder;
        // items is an untyped list from BaseRecyclerAdapter, so every element must be a
        // NearbyStopVM or this cast fails.
        NearbyStopVM item = (NearbyStopVM) items.get(position);
        h.imageStopType.setStopType(item.type);
        h.textStopName.setText(item.name);
        h.textPointer.setText(item.pointer);
        String distance = h.textToStopDistance.getResources().getString(R.string.nearby_distance);
        // The whole-number distance computed by the loader fills the placeholder of the
        // nearby_distance resource string; for example, 237 is passed as the int argument.
        h.textToStopDistance.setText(String.format(distance, item.distance));
    }

    public static class NearbyStopHolder extends RecyclerView.ViewHolder {
        public StopTypeView imageStopType;

        public TextView textStopName;

        public TextView textPointer;

        public TextView textToStopDistance;

        /**
         * Views are looked up once per holder so that binding only sets values.
         */
        public NearbyStopHolder(@NonNull View itemView) {
            super(itemView);
            imageStopType = (StopTypeView) itemView.findViewById(R.id.imageStopType);
            textStopName = (TextView) itemView.findViewById(R.id.textStopName);
            textPointer = (TextView) itemView.findViewById(R.id.textPointer);
            textToStopDistance = (TextView) itemView.findViewById(R.id.textToStopDistance);
        }

    }
}
