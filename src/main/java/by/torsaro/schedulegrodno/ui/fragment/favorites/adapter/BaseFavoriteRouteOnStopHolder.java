/*
 * Common ViewHolder base type, so one favorites adapter can hold both its header and route row
 * holders.
 */
package by.torsaro.schedulegrodno.ui.fragment.favorites.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class BaseFavoriteRouteOnStopHolder extends RecyclerView.ViewHolder {

    public BaseFavoriteRouteOnStopHolder(View itemView) {
        super(itemView);
    }

}
