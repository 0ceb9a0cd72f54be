/*
 * Finds the four views of TimeLineController in its inflated layout and clears them again on
 * unbind.
 */
package by.torsaro.schedulegrodno.screen.timeline;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;

public class TimeLineController_ViewBinding implements Unbinder {
    public TimeLineController target;

    @UiThread
    public TimeLineController_ViewBinding(TimeLineController target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field when the id is missing or, for the
        // typed ones, the view has another class.
        target.viewHeader = Utils.findRequiredView(source, R.id.headerTimeline, "field 'viewHeader'");
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listTimeline, "field 'recyclerView'", RecyclerView.class);
        target.textHeader = Utils.findRequiredViewAsType(source, R.id.textHeaderTimeline, "field 'textHeader'", TextView.class);
        target.imageClose = Utils.findRequiredViewAsType(source, R.id.imageCloseTimeline, "field 'imageClose'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TimeLineController target = this.target;
        // A second unbind throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the destroyed view go while the controller lives on.
        target.viewHeader = null;
        target.recyclerView = null;
        target.textHeader = null;
        target.imageClose = null;
    }
}
