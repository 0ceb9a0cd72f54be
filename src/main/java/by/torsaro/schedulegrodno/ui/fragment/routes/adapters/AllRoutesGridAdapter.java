/*
 * Shows route numbers as grid tiles. GridViewTypeManager's view type picks both the layout and the
 * styling in the holder: type 0 gives a tile filled with the theme's primary colour, and any other
 * type gives an outlined tile. The stroke width and text colour are resolved once in the
 * constructor and reused by every holder.
 */
package by.torsaro.schedulegrodno.ui.fragment.routes.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;
import android.view.View;
import android.widget.TextView;
import android.util.TypedValue;

import by.torsaro.schedulegrodno.GoesApplication;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.managers.GridViewTypeManager;
import by.torsaro.schedulegrodno.managers.ThemeManager;
import by.torsaro.schedulegrodno.ui.recycler.BaseRecyclerAdapter;

public class AllRoutesGridAdapter extends BaseRecyclerAdapter<AllRoutesGridAdapter.RouteViewHolder, RouteItem> {
    /**
     * One dp converted to pixels, used as the outline thickness when the view type is not 0.
     */
    private int strokeWidth;
    /**
     * The activity theme's textColorPrimary, used for the number text on outlined tiles.
     */
    private int textColor;

    public AllRoutesGridAdapter(Activity activity) {
        super();
        this.strokeWidth = ViewGroupUtilsApi14.dpToPx(1, GoesApplication.getAppContext());
        this.textColor = ViewGroupUtilsApi14.resolveColor(new TypedValue(), activity.getTheme(), R.attr.textColorPrimary);
    }

    @Override
    protected int getItemLayout(int viewType) {
        // The viewType argument is ignored and the layout follows the global setting at inflation
        // time, so holders created before a change keep the layout they were inflated with.
        return GridViewTypeManager.getViewType() == 0 ?
                R.layout.adapter_route_grid_item :
                R.layout.adapter_route_grid_item_rect;
    }

    @Override
    protected RouteViewHolder initHolder(View view, int viewType) {
        return new RouteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RouteViewHolder holder, int position) {

        // Binding only sets the number, because all colouring is done once in the holder
        // constructor and does not depend on the item.
        RouteItem item = mItems.get(position);
        holder.routeNumber.setText(item.getRouteNumber());
    }

    public class RouteViewHolder extends RecyclerView.ViewHolder {
        private TextView routeNumber;

        public RouteViewHolder(View itemView) {
            super(itemView);
            routeNumber = (TextView)itemView.findViewById(R.id.routeNumber);
            // The routeNumber background must be a GradientDrawable for this cast. It is made
            // transparent first, so an outlined tile gets only the stroke and no fill.
            GradientDrawable background = (GradientDrawable)routeNumber.getBackground();
            background.setColor(Color.TRANSPARENT);
            routeNumber.setTextColor(textColor);
            // view type 0 is the filled item, otherwise an outlined one
            if (GridViewTypeManager.getViewType() == 0) {
                routeNumber.setTextColor(ThemeManager.PRIMARY.getColorText());
                background.setColor(ThemeManager.PRIMARY.getColor());
            } else {
                routeNumber.setTextColor(textColor);
                background.setStroke(strokeWidth, ThemeManager.PRIMARY.getColor());
            }
        }
    }
}
