/*
 * Binds the city list to rows and tracks one selected position. A row click updates selected,
 * rebinds the previously selected row to clear its highlight, and marks the clicked view activated
 * and raised at once. onBindViewHolder applies the same rule when rows are rebound or recycled.
 * CityController reads the choice through getSelectedItem and presets selected from the saved
 * city.
 */
package by.torsaro.schedulegrodno.screen.city;

import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.city.City;

import java.util.ArrayList;

public class CityRecyclerAdapter extends RecyclerView.Adapter {

    public ArrayList<City> cities;
    /**
     * NO_POSITION (-1) means no city is chosen yet.
     */
    public int selected = RecyclerView.NO_POSITION;

    public CityRecyclerAdapter(ArrayList<City> cities) {
        this.cities = cities;
    }

    @Override
    public int getItemCount() {
        return cities != null ? cities.size() : 0;
    }

    public City getSelectedItem() {
        // Returns null for a null list or any index outside the list, including NO_POSITION.
        return cities != null && selected >= 0 && selected < cities.size() ? cities.get(selected) : null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.city_adapter_item, viewGroup, false);

        return new CityHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CityHolder holder = (CityHolder) viewHolder;
        holder.mCityNameView.setText(cities.get(i).nameResId);

        // Recycled holders need both branches, or an old highlight would stay on a reused row.
        if(i == selected) {
            holder.itemView.setActivated(true);
            if(VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
                holder.itemView.setElevation(8);
            }
        } else {
            holder.itemView.setActivated(false);
            if(VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
                holder.itemView.setElevation(0);
            }
        }
    }

    public class CityHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView mCityNameView;

        public CityHolder(View itemView) {
            super(itemView);

            mCityNameView = itemView.findViewById(R.id.textCityName);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // For example, with row 1 selected, tapping row 3 sets selected to 3, rebinds row 1
            // without highlight, and activates row 3 directly. Tapping the selected row again
            // rebinds it with selected unchanged, so it stays highlighted.
            final int rememberPosition = selected;
            selected = getAdapterPosition();

            if(rememberPosition != RecyclerView.NO_POSITION) {
                notifyItemChanged(rememberPosition);
            }

            // The clicked view is updated here rather than through notifyItemChanged, so it does
            // not wait for a rebind.
            v.setActivated(true);
            if(VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
                v.setElevation(8);
            }
        }
    }

}
