/*
 * Fills SelectRoutesController's view fields by id from a source view and clears them again on
 * unbind. Butter Knife's findRequired helpers throw if a view is missing or of the wrong type,
 * naming the field in the message. unbind works once: it drops its target before clearing the
 * fields, so a second call throws IllegalStateException.
 */
package by.torsaro.schedulegrodno.screen.constructor.stop;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class SelectRoutesController_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  public SelectRoutesController target;

  public SelectRoutesController_ViewBinding(SelectRoutesController target, View source) {
    this.target = target;

    // Each lookup checks both that the id exists in source and that the view can be cast to the
    // field's type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBarLayout'", AppBarLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listRoutes, "field 'recyclerView'", RecyclerView.class);
    target.textStopName = Utils.findRequiredViewAsType(source, R.id.textStopName, "field 'textStopName'", TextView.class);
    target.textPointer = Utils.findRequiredViewAsType(source, R.id.textPointer, "field 'textPointer'", TextView.class);
    target.fabSave = Utils.findRequiredViewAsType(source, R.id.fabSaveMyStop, "field 'fabSave'", FloatingActionButton.class);
    // Only a plain View is needed here, so no type check is made.
    target.containerCoordinator = Utils.findRequiredView(source, R.id.containerCoordinator, "field 'containerCoordinator'");
  }

  @Override
  public void unbind() {
    SelectRoutesController target = this.target;
    // Guards against a second unbind, which would otherwise null fields the controller may have
    // bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the guard fires on any later call.
    this.target = null;

    target.toolbar = null;
    target.appBarLayout = null;
    target.recyclerView = null;
    target.textStopName = null;
    target.textPointer = null;
    target.fabSave = null;
    target.containerCoordinator = null;
  }
}
