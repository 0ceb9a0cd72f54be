package by.torsaro.schedulegrodno.screen.routes.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;

public class RoutesListController_ViewBinding implements Unbinder {

  public RoutesListController target;

  public RoutesListController_ViewBinding(RoutesListController target, View source) {
    this.target = target;

    // Throws if the layout has no R.id.recyclerView view or that view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RoutesListController target = this.target;
    // A second unbind() throws; RoutesListController drops its unbinder after one call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }

}
