/*
 * Shows three result lists as one scrolling list in a fixed order: my stops, then routes, then
 * stops. Every position is mapped to a section by comparing it with the running counts, and the
 * section picks the view type 1, 2 or 3 and the row layout. Each row forwards taps as its adapter
 * position to the listener, which must map positions back with the same ranges. The lists are
 * public fields replaced from outside, followed by notifyDataSetChanged.
 */
package by.torsaro.schedulegrodno.screen.globalsearch;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.screen.globalsearch.bo.GlobalSearchMyStopVM;
import by.torsaro.schedulegrodno.screen.globalsearch.bo.GlobalSearchRouteVM;
import by.torsaro.schedulegrodno.screen.globalsearch.bo.GlobalSearchStopVM;
import by.torsaro.schedulegrodno.widget.BaseRecyclerAdapter;
import by.torsaro.schedulegrodno.widget.stoptype.StopTypeView;

import java.util.ArrayList;

public class GlobalSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Any list may be null; each count treats null as empty.
     */
    public ArrayList<GlobalSearchMyStopVM> myStops;
    public ArrayList<GlobalSearchRouteVM> routes;
    public ArrayList<GlobalSearchStopVM> stops;

    public BaseRecyclerAdapter.ItemClickListener listener;

    @Override
    public int getItemCount() {
        return getMyStopsCount() + getRoutesCount() +
                (stops == null ? 0 : stops.size());
    }

    public GlobalSearchAdapter(BaseRecyclerAdapter.ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * With 2 my stops, 3 routes and 4 stops, positions 0–1 give type 1, 2–4 give type 2 and 5–8
     * give type 3.
     */
    @Override
    public int getItemViewType(int position) {
        int myStopsCount = getMyStopsCount();
        int routesCount = getRoutesCount();

        if (position < myStopsCount) {
            return 1;
        }

        if (position < myStopsCount + routesCount) {
            return 2;
        }

        return 3;
    }

    public int getMyStopsCount() {
        return myStops == null ? 0 : myStops.size();
    }

    public int getRoutesCount() {
        return routes == null ? 0 : routes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int myStopsCount = getMyStopsCount();
        int routesCount = getRoutesCount();

        if (position < myStopsCount) {
            GlobalSearchMyStopVM vm = myStops.get(position);
            MyStopViewHolder myHolder = (MyStopViewHolder) holder;
            myHolder.textName.setText(vm.name);

        } else if (position - myStopsCount < routesCount) {
            GlobalSearchRouteVM vm = routes.get(position - myStopsCount);
            RouteViewHolder routeHolder = (RouteViewHolder) holder;
            // The number's background is cast to GradientDrawable, so the layout must give it one;
            // it is tinted with the selected color of the palette for the route's type.
            routeHolder.textRouteName.setText(vm.routeName);
            routeHolder.textDirectionName.setText(vm.directionName);
            ((GradientDrawable) routeHolder.textRouteName.getBackground())
                    .setColor(Core.instance.styleManager.getPaletteByType(vm.routeType).selected.color);

        } else {
            // Subtracts both earlier sections: with the counts above, position 6 maps to stops
            // index 6 - 3 - 2 = 1.
            GlobalSearchStopVM vm = stops.get(position - routesCount - myStopsCount);
            StopViewHolder stopHolder = (StopViewHolder) holder;
            stopHolder.textName.setText(vm.name);
            stopHolder.textPointer.setText(vm.pointer);
            stopHolder.imageStopType.setStopType(vm.type);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Cases match the values from getItemViewType; rows are inflated unattached because
        // RecyclerView attaches them itself.
        switch (viewType) {
            case 1:
                holder = new MyStopViewHolder(
                        inflater.inflate(R.layout.global_search_my_stop_item, parent, false)
                );
                break;

            case 2:
                holder = new RouteViewHolder(
                        inflater.inflate(R.layout.global_search_route_item, parent, false)
                );
                break;

            case 3:
                holder = new StopViewHolder(
                        inflater.inflate(R.layout.global_search_stop_item, parent, false)
                );
                break;
        }

        return holder;
    }


    /**
     * Shared base for all three rows, so every row reports taps the same way.
     */
    public class BaseGlobalHolder extends RecyclerView.ViewHolder {
        public BaseGlobalHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // getAdapterPosition is negative when the row has no current bound position,
                    // such as while it is being removed; such taps are ignored.
                    if (position >= 0 && listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }


    /* STOP */
    public class StopViewHolder extends BaseGlobalHolder {
        public TextView textName;
        public TextView textPointer;
        public StopTypeView imageStopType;


        /**
         * Child views are looked up once per holder and reused on every bind.
         */
        public StopViewHolder(View itemView) {
            super(itemView);
            textName = itemView.findViewById(R.id.textStopName);
            textPointer = itemView.findViewById(R.id.textPointer);
            imageStopType = itemView.findViewById(R.id.imageStopType);
        }
    }

    /* ROUTE */
    public class RouteViewHolder extends BaseGlobalHolder {
        public TextView textRouteName;
        public TextView textDirectionName;

        public RouteViewHolder(View itemView) {
            super(itemView);

            textRouteName = itemView.findViewById(R.id.textRouteNumber);
            textDirectionName = itemView.findViewById(R.id.textDirectionName);
        }
    }

    /* MY STOP */
    public class MyStopViewHolder extends BaseGlobalHolder {
        public TextView textName;

        public MyStopViewHolder(View itemView) {
            super(itemView);

            textName = itemView.findViewById(R.id.textName);
        }
    }
}
