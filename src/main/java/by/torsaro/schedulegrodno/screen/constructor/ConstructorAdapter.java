/*
 * Fills a RecyclerView with two sections: sticky stops, each showing a name, a pointer and a count
 * of chosen directions, followed by all stops with their type icon. Positions below getStickyCount
 * belong to the sticky stops, and the rest map into allStops shifted by that count. The view type,
 * binding and item count all use this same split, so they agree with one another. The constructor
 * does not set allStops, which counts as empty while it is null. A tap on either kind of row
 * reports the combined adapter position to the listener.
 */
package by.torsaro.schedulegrodno.screen.constructor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.screen.stops.az.AzStopVM;
import by.torsaro.schedulegrodno.widget.stoptype.StopTypeView;

import java.util.ArrayList;

public class ConstructorAdapter extends RecyclerView.Adapter {

    private static final int TYPE_STOP_STICKY = 0;
    private static final int TYPE_STOP = 1;

    public interface OnStopSelectedListener {
        void onStopSelected(int position);
    }

    /**
     * Both lists are read by index on each bind. After either list is changed, the adapter must be
     * notified.
     */
    public ArrayList<StickyStopVM> stickyStops;
    public ArrayList<AzStopVM> allStops;
    public OnStopSelectedListener listener;

    public ConstructorAdapter(ArrayList<StickyStopVM> stickyStops, OnStopSelectedListener listener) {
        this.stickyStops = stickyStops;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_STOP_STICKY) {
            View view = inflater.inflate(R.layout.constructor_stop_sticky_item, parent, false);
            return new StickyStopHolder(view);
        } else {
            View view = inflater.inflate(R.layout.constructor_stop_item, parent, false);
            return new SimpleStopHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // With 3 sticky stops, position 2 binds stickyStops[2] and position 5 binds allStops[2].
        // The holder casts are correct because getItemViewType splits on the same count.
        int stickyCount = getStickyCount();
        if (position < stickyCount) {
            StickyStopVM vm = stickyStops.get(position);
            StickyStopHolder h = (StickyStopHolder) holder;
            h.textStopName.setText(vm.name);
            h.textPointer.setText(vm.pointer);
            // The count is turned into a String because setText with a bare int would treat it as
            // a resource id.
            h.textSelectedCount.setText(String.valueOf(vm.directionsIds.size()));
        } else {
            AzStopVM vm = allStops.get(position - stickyCount);
            SimpleStopHolder h = (SimpleStopHolder) holder;
            h.textStopName.setText(vm.name);
            h.textPointer.setText(vm.pointer);
            h.viewStopType.setStopType(vm.type);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position < getStickyCount() ? TYPE_STOP_STICKY : TYPE_STOP;
    }

    @Override
    public int getItemCount() {
        // Null lists count as empty, so a fresh adapter reports 0 items.
        return getStickyCount() + (allStops == null ? 0 : allStops.size());
    }

    public int getStickyCount() {
        return stickyStops == null ? 0 : stickyStops.size();
    }

    public class SimpleStopHolder extends RecyclerView.ViewHolder {
        public TextView textStopName;
        public TextView textPointer;
        public StopTypeView viewStopType;

        public SimpleStopHolder(@NonNull View itemView) {
            super(itemView);
            textStopName = itemView.findViewById(R.id.textStopName);
            textPointer = itemView.findViewById(R.id.textPointer);
            viewStopType = itemView.findViewById(R.id.imageStopType);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION (-1) for a row that is being removed
                    // or not yet laid out, so such taps are dropped. The listener gets the
                    // combined position and must subtract getStickyCount to index allStops.
                    int pos = getAdapterPosition();
                    if (pos >= 0 && listener != null) {
                        listener.onStopSelected(pos);
                    }
                }
            });
        }
    }

    public class StickyStopHolder extends RecyclerView.ViewHolder {
        public TextView textStopName;
        public TextView textPointer;
        public TextView textSelectedCount;

        public StickyStopHolder(@NonNull View itemView) {
            super(itemView);
            textStopName = itemView.findViewById(R.id.textStopName);
            textPointer = itemView.findViewById(R.id.textPointer);
            textSelectedCount = itemView.findViewById(R.id.textSelectedCount);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sticky rows come first, so this position indexes stickyStops directly.
                    int pos = getAdapterPosition();
                    if (pos >= 0 && listener != null) {
                        listener.onStopSelected(pos);
                    }
                }
            });
        }
    }
}
