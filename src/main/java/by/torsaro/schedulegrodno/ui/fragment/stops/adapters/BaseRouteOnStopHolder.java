/*
 * Shared holder type for header and route rows, so RoutesOnStopAdapter can declare a single
 * selectable holder class.
 */
package by.torsaro.schedulegrodno.ui.fragment.stops.adapters;

import android.view.View;

import by.torsaro.schedulegrodno.ui.recycler.select.SelectableRecyclerAdapter;

public class BaseRouteOnStopHolder extends SelectableRecyclerAdapter.SelectableViewHolder {

    public BaseRouteOnStopHolder(View itemView) {
        super(itemView);
    }

}
