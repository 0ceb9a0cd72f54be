/*
 * Shared holder type that lets ScheduleOnMyStopAdapter keep header rows and schedule rows in one
 * list.
 */
package by.torsaro.schedulegrodno.ui.fragment.mystops.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class BaseOnMyStopHolder extends RecyclerView.ViewHolder {
    public BaseOnMyStopHolder(View itemView) {
        super(itemView);
    }
}
