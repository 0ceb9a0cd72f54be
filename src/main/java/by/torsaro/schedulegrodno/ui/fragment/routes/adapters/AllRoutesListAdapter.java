/*
 * Lists routes with their number and the name of the currently selected direction. Routes with
 * more than one direction show a toggle, and tapping it moves that RouteItem's selected index on
 * and rebinds just that row. An "n/m" counter appears only for routes with three or more
 * directions.
 */
package by.torsaro.schedulegrodno.ui.fragment.routes.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.util.TypedValue;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.managers.ThemeManager;
import by.torsaro.schedulegrodno.ui.recycler.BaseRecyclerAdapter;

public class AllRoutesListAdapter extends BaseRecyclerAdapter<AllRoutesListAdapter.RouteViewHolder, RouteItem> {

    /**
     * The theme's textColorSecondary, resolved once from the context and used to tint the toggle
     * icon.
     */
    private final int secondaryTextColor;

    public AllRoutesListAdapter(Context context) {
        super();
        secondaryTextColor = ViewGroupUtilsApi14.resolveColor(new TypedValue(), context.getTheme(), R.attr.textColorSecondary);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.adapter_route_list_item;
    }

    @Override
    protected RouteViewHolder initHolder(View view, int viewType) {
        return new RouteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RouteViewHolder holder, int position) {

        RouteItem item = mItems.get(position);
        holder.routeNumber.setText(item.getRouteNumber());
        holder.directionName.setText(item.getSelectedDirectionName());

        // hasAlternative is true only when there are at least two direction ids.
        if (item.hasAlternative()) {
            // With exactly two directions only the toggle shows, and from three on the counter
            // appears as well; for example, selected index 1 of 3 directions prints "2/3".
            holder.directionIndicator.setVisibility(item.getDirectionIds().length >= 3 ? View.VISIBLE : View.GONE);
            // The selected index is zero-based, hence the +1 for display.
            holder.directionIndicator.setText(String.format("%s/%s",item.getSelected() + 1, item.getDirectionNames().length));
            holder.directionToggle.setVisibility(View.VISIBLE);
        } else {
            // Both views are hidden explicitly, because a recycled holder may still be VISIBLE
            // from the route it showed before.
            holder.directionIndicator.setVisibility(View.GONE);
            holder.directionToggle.setVisibility(View.GONE);
        }
    }

    public class RouteViewHolder extends RecyclerView.ViewHolder {
        private TextView routeNumber;
        private TextView directionName;
        private ImageView directionToggle;
        private TextView directionIndicator;

        public RouteViewHolder(View itemView) {
            super(itemView);
            routeNumber = (TextView)itemView.findViewById(R.id.routeNumber);
            directionName = (TextView)itemView.findViewById(R.id.directionName);
            directionToggle = (ImageView)itemView.findViewById(R.id.directionToggle);
            directionIndicator = (TextView)itemView.findViewById(R.id.directionIndicator);
            // The listener is set once per holder and looks up its item by the adapter position at
            // click time, so it stays correct after the holder is recycled.
            directionToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    // NO_POSITION means the holder is not bound to a current item, for example
                    // while it is being removed, so the click is ignored.
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // toggleDirection wraps around, so repeated taps cycle through all directions.
                    mItems.get(adapterPosition).toggleDirection();
                    notifyItemChanged(adapterPosition);
                }
            });
            // MULTIPLY scales the icon's colours by the secondary text colour.
            directionToggle.setColorFilter(secondaryTextColor, PorterDuff.Mode.MULTIPLY);
            // Every row shares the same number badge in the primary theme colour, so it is styled
            // once per holder and not on each bind.
            GradientDrawable background = (GradientDrawable)routeNumber.getBackground();
            background.setColor(ThemeManager.PRIMARY.getColor());
            routeNumber.setTextColor(ThemeManager.PRIMARY.getColorText());
        }
    }
}
