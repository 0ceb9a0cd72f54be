/*
 * Shows each route of a stop as a list row with route and direction names, the next arrival time
 * and delay, and the delay of an arrival just passed, coloured by route type. The displayer
 * replaces items and calls notifyDataSetChanged. Rows are built from the stop_details_order_item
 * layout by OrderRoutesHolder, whose click handlers read the clicked row from items and report it
 * to the listener. A row click reports the route and its position, while a click on the arrival
 * time area reports the route, its next arrival and the clicked view.
 */
package by.torsaro.schedulegrodno.screen.stop.name;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.style.palette.Palette;
import by.torsaro.schedulegrodno.screen.stop.StopDetailRoutesListener;

import java.util.ArrayList;

public class RoutesByNameAdapter extends RecyclerView.Adapter {

    /**
     * Replaced wholesale by the displayer; null until the first update, which getItemCount treats
     * as an empty list.
     */
    public ArrayList<RouteByNameVM> items;
    public StopDetailRoutesListener listener;

    public RoutesByNameAdapter(StopDetailRoutesListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.stop_details_order_item, parent, false);
        return new OrderRoutesHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {
        // Only OrderRoutesHolder is created here, so the cast holds for every bound row.
        OrderRoutesHolder holder = (OrderRoutesHolder) h;
        RouteByNameVM vm = items.get(i);
        holder.textRouteName.setText(vm.route.routeName);
        holder.textDirectionName.setText(vm.route.directionName);

        // Views are recycled, so both branches must set visibility; otherwise a row without a next
        // arrival would keep showing times from an earlier row.
        if (vm.arrive != null) {
            holder.textArriveTime.setVisibility(View.VISIBLE);
            holder.textDelayTime.setVisibility(View.VISIBLE);

            holder.textArriveTime.setText(vm.arrive.arriveTime);
            holder.textDelayTime.setText(vm.arrive.arriveDelay);
        } else {
            holder.textArriveTime.setVisibility(View.GONE);
            holder.textDelayTime.setVisibility(View.GONE);
        }

        // Only the delay text of the passed arrival is shown, not its exact time.
        if (vm.prevArrive != null) {
            holder.textPrevTime.setVisibility(View.VISIBLE);
            holder.textPrevTime.setText(vm.prevArrive.arriveDelay);
        } else {
            holder.textPrevTime.setVisibility(View.GONE);
        }

        // The palette is chosen by routeType, so rows of the same type share indicator and name
        // colours.
        Palette palette = Core.instance.styleManager.getPaletteByType(vm.route.routeType);
        holder.viewIndicator.setBackgroundColor(palette.selected.color);
        holder.textRouteName.setTextColor(palette.selected.textColor);
    }

    public class OrderRoutesHolder extends RecyclerView.ViewHolder {

        public TextView textRouteName;
        public TextView textDirectionName;
        public TextView textArriveTime;
        public TextView textDelayTime;
        public TextView textPrevTime;
        public View viewIndicator;

        public OrderRoutesHolder(@NonNull View itemView) {
            super(itemView);
            textRouteName = itemView.findViewById(R.id.textRouteNumber);
            textDirectionName = itemView.findViewById(R.id.textDirectionName);

            textArriveTime = itemView.findViewById(R.id.textArriveTime);
            textDelayTime = itemView.findViewById(R.id.textDelayTime);
            textPrevTime = itemView.findViewById(R.id.textPrevTime);

            viewIndicator = itemView.findViewById(R.id.viewIndicator);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION (-1) while the row is being removed
                    // or not yet laid out, so such clicks are dropped.
                    int position = getAdapterPosition();
                    if (position >= 0 && listener != null) {
                        RouteByNameVM vm = items.get(position);
                        listener.onRouteClicked(vm.route, position);
                    }
                }
            });

            itemView.findViewById(R.id.containerArriveTime).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A hidden arrival time means vm.arrive was null at bind time, so a click
                    // there is ignored rather than reporting no arrival.
                    if (textArriveTime.getVisibility() == View.GONE) return;

                    int position = getAdapterPosition();
                    if (position >= 0 && listener != null) {
                        RouteByNameVM vm = items.get(position);
                        listener.onArriveTimeClicked(vm.route, vm.arrive, v);
                    }
                }
            });
        }
    }
}
