/*
 * Shows the filter rows from items, each with a route name, a direction name and a checkbox, with
 * the route name tinted by route type. Tapping a row flips the item's selected flag, updates its
 * checkbox and notifies checkListener, which lets the controller recompute its hidden ids. The
 * controller replaces items and notifies the adapter on each load.
 */
package by.torsaro.schedulegrodno.screen.favorite.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.style.palette.MyColor;

import java.util.ArrayList;

public class FavoriteFilterRoutesAdapter extends RecyclerView.Adapter {

    public FavoriteFilterRouteCheckListener checkListener;
    public ArrayList<FavoriteFilterRouteVM> items;

    public FavoriteFilterRoutesAdapter(FavoriteFilterRouteCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public int getItemCount() {
        // items stays null until the first load, so the list reports zero rows until then.
        return items == null ? 0 : items.size();
    }

    public class FavoriteFilterRouteHolder extends RecyclerView.ViewHolder {
        public TextView textRouteName;
        public TextView textDirectionName;
        public CheckBox checkboxSelected;

        public FavoriteFilterRouteHolder(@NonNull View itemView) {
            super(itemView);

            textRouteName = itemView.findViewById(R.id.textRouteName);
            textDirectionName = itemView.findViewById(R.id.textDirectionName);
            checkboxSelected = itemView.findViewById(R.id.checkboxSelected);
            ViewGroupUtilsApi14.colorizeCheckBox(checkboxSelected);
            // The checkbox itself ignores taps. The row listener below changes the model and the
            // checkbox together, so the two stay in agreement.
            checkboxSelected.setClickable(false);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int pos = getAdapterPosition();
                    // A negative position means the holder is not bound to an adapter item, for
                    // example during removal, so the tap is ignored.
                    if (pos < 0 || checkListener == null) {
                        return;
                    }
                    final FavoriteFilterRouteVM item = items.get(pos);
                    // The model and checkbox are updated directly without notifyItemChanged, so
                    // this row is not rebound.
                    final boolean newState = item.selected = !item.selected;
                    checkboxSelected.setChecked(newState);
                    checkListener.onItemCheckChanged();
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FavoriteFilterRouteHolder mholder = (FavoriteFilterRouteHolder) holder;
        final FavoriteFilterRouteVM item = items.get(position);
        mholder.textRouteName.setText(item.routeName);
        mholder.textDirectionName.setText(item.directionName);
        mholder.checkboxSelected.setChecked(item.selected);

        // Each route type has its own palette, and that palette's selected color tints the circle
        // behind the route name.
        final MyColor color = Core.instance.styleManager.getPaletteByType(item.routeType).selected;
        ViewGroupUtilsApi14.colorizeRouteGridCircle(mholder.textRouteName, color);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_filter_adapter_item, parent, false);
        return new FavoriteFilterRouteHolder(view);
    }
}
