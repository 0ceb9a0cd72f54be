/*
 * Shows a saved stop's detail list, which mixes header rows and route rows. A header row has a
 * stop's name, pointer and type. A route row has its route, direction, arrival times and a colour
 * chosen by route type. items holds MyStopHeaderVM and MyStopRouteVM objects in display order, and
 * each route belongs to the nearest header above it. Clicks are turned into
 * MyStopDetailClickListener calls. A route click also searches upward for its header, so the order
 * of items matters.
 */
package by.torsaro.schedulegrodno.screen.mystops.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.style.palette.Palette;
import by.torsaro.schedulegrodno.widget.stoptype.StopTypeView;

import java.util.ArrayList;

public class MyStopDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public MyStopDetailAdapter(MyStopDetailClickListener listener) {
        this.listener = listener;
    }

    public MyStopDetailClickListener listener;
    public ArrayList<Object> items;

    @Override
    public int getItemCount() {
        // A null items list counts as empty, so the adapter can be attached before any data is
        // set.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only headers get type 0, and any other object is treated as a route row.
        // onCreateViewHolder and onBindViewHolder depend on this split.
        if (items.get(position) instanceof MyStopHeaderVM)
            return 0;
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.my_stop_detail_header_item, parent, false);
            return new MyStopDetailHeaderHolder(view);
        } else {
            View view = inflater.inflate(R.layout.my_stop_detail_route_item, parent, false);
            return new MyStopDetailRouteHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // The holder class decides the branch. That matches the item type because both come from
        // getItemViewType for the same position.
        if (vh instanceof MyStopDetailHeaderHolder) {
            MyStopHeaderVM data = (MyStopHeaderVM) items.get(position);
            MyStopDetailHeaderHolder holder = (MyStopDetailHeaderHolder) vh;
            holder.textStopName.setText(data.name);
            holder.textPointer.setText(data.pointer);
            holder.viewStopType.setStopType(data.type);
        } else {
            MyStopRouteVM data = (MyStopRouteVM) items.get(position);
            MyStopDetailRouteHolder holder = (MyStopDetailRouteHolder) vh;
            holder.textRouteName.setText(data.routeName);
            holder.textDirectionName.setText(data.directionName);

            // Holders are recycled, so both the visible and the gone case must be set. A holder
            // last bound without an arrival would otherwise keep its times hidden for a route that
            // has one.
            if (data.arrive != null) {
                holder.textArriveTime.setVisibility(View.VISIBLE);
                holder.textDelayTime.setVisibility(View.VISIBLE);
                holder.textArriveTime.setText(data.arrive.arriveTime);
                holder.textDelayTime.setText(data.arrive.arriveDelay);
            } else {
                holder.textArriveTime.setVisibility(View.GONE);
                holder.textDelayTime.setVisibility(View.GONE);
            }

            // The previous arrival shows only its arriveDelay text. Like the current arrival, its
            // visibility is reset on every bind because holders are reused.
            if (data.prevArrive != null) {
                holder.textPrevTime.setVisibility(View.VISIBLE);
                holder.textPrevTime.setText(data.prevArrive.arriveDelay);
            }
            else
                holder.textPrevTime.setVisibility(View.GONE);
            // The palette is looked up per row from routeType, so routes of different types get
            // different indicator and number colours.
            Palette colors = Core.instance.styleManager.getPaletteByType(data.routeType);
            holder.viewIndicator.setBackgroundColor(colors.selected.color);
            holder.textRouteName.setTextColor(colors.selected.textColor);
        }
    }

    public class MyStopDetailHeaderHolder extends RecyclerView.ViewHolder {
        public StopTypeView viewStopType;
        public TextView textStopName;
        public TextView textPointer;

        public MyStopDetailHeaderHolder(View view) {
            super(view);
            viewStopType = view.findViewById(R.id.imageStopType);
            textStopName = view.findViewById(R.id.textStopName);
            textPointer = view.findViewById(R.id.textPointer);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p0) {
                    // getAdapterPosition returns a negative value when the holder is no longer
                    // tied to an adapter position, for example during removal. Such clicks are
                    // dropped.
                    int position = getAdapterPosition();
                    if (position < 0 || listener == null) return;
                    MyStopHeaderVM vm = (MyStopHeaderVM) items.get(position);
                    listener.onStopClicked(vm);
                }
            });
        }
    }

    public class MyStopDetailRouteHolder extends RecyclerView.ViewHolder {

        public TextView textRouteName;
        public TextView textDirectionName;
        public TextView textArriveTime;
        public TextView textDelayTime;
        public TextView textPrevTime;

        public View viewIndicator;

        public MyStopDetailRouteHolder(View itemView) {
            super(itemView);
            textRouteName = itemView.findViewById(R.id.textRouteNumber);
            textDirectionName = itemView.findViewById(R.id.textDirectionName);
            textArriveTime = itemView.findViewById(R.id.textArriveTime);
            textDelayTime = itemView.findViewById(R.id.textDelayTime);
            textPrevTime = itemView.findViewById(R.id.textPrevTime);
            viewIndicator = itemView.findViewById(R.id.viewIndicator);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p0) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition < 0 || listener == null) return;
                    // Walk back to the stop header this route belongs to
                    for (int i = adapterPosition; i >= 0; i--) {
                        Object object = items.get(i);
                        if (object instanceof MyStopHeaderVM) {
                            MyStopRouteVM MyStopRouteVM = (MyStopRouteVM) items.get(adapterPosition);
                            listener.onStopRouteClicked(MyStopRouteVM, (MyStopHeaderVM) object);
                            break;
                        }
                    }
                }
            });
            itemView.findViewById(R.id.containerArriveTime).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The arrival time is gone when the bound route had no arrival. In that case
                    // the tap is ignored, so the listener sees only routes that have arrival data.
                    if (textArriveTime.getVisibility() == View.GONE) return;
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition < 0 || listener == null) return;
                    MyStopRouteVM MyStopRouteVM = (MyStopRouteVM) items.get(adapterPosition);
                    // The tapped container view is passed along with the route to the listener.
                    listener.onArriveTimeClicked(MyStopRouteVM, view);
                }
            });
        }
    }
}
