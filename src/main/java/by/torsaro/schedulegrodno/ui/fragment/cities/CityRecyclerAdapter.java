/*
 * Adapts a list of City objects to rows and tracks one selected row by its position. A tap on a
 * row calls setSelected, which notifies the old and new rows so that onBindViewHolder redraws them
 * as activated or not. The hosting fragment reads the choice back through getSelectedPosition or
 * getSelectedItem.
 */
package by.torsaro.schedulegrodno.ui.fragment.cities;

import android.os.Build;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.api.City;

import java.util.ArrayList;

public class CityRecyclerAdapter extends RecyclerView.Adapter<CityRecyclerAdapter.CityHolder> {

    private ArrayList<City> cities;
    /**
     * NO_POSITION (-1) means no row is highlighted.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public CityRecyclerAdapter(ArrayList<City> cities) {
        this.cities = cities;
    }

    @Override
    public CityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_city_item, parent, false);
        return new CityHolder(view);
    }

    @Override
    public void onBindViewHolder(CityHolder holder, int position) {
        holder.nameView.setText(cities.get(position).getNameResId());

        // The selected row is marked activated and, on Lollipop and later where setElevation
        // exists, raised to 8. Every other row is reset, because recycled holders may still carry
        // an earlier highlight.
        if (position == selectedPosition) {
            holder.itemView.setActivated(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.itemView.setElevation(8f);
            }
        } else {
            holder.itemView.setActivated(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.itemView.setElevation(0f);
            }
        }
    }

    @Override
    public int getItemCount() {
        return cities != null ? cities.size() : 0;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public City getSelectedItem() {
        // Returns null when the list is missing or the position is outside 0..size-1, which
        // includes NO_POSITION.
        return cities != null && selectedPosition >= 0 && selectedPosition < cities.size() ? cities.get(selectedPosition) : null;
    }

    public void setSelected(int position) {
        int prevSelected = selectedPosition;
        selectedPosition = position;

        // Both rows are refreshed: moving the selection from 2 to 5 notifies rows 2 and 5. The old
        // row is skipped when nothing was selected before.
        if (prevSelected != RecyclerView.NO_POSITION) {
            notifyItemChanged(prevSelected);
        }

        notifyItemChanged(selectedPosition);
    }

    public void setSelected(City city) {
        // indexOf returns -1, the same value as NO_POSITION, when the city is not in the list, so
        // an unknown city leaves no row selected.
        setSelected(cities.indexOf(city));
    }

    public class CityHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView nameView;

        public CityHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.cityNameTextView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            setSelected(getAdapterPosition());
        }
    }
}
