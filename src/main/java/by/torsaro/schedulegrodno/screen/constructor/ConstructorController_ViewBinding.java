/*
 * Fills the seven view fields of ConstructorController from an inflated hierarchy and clears them
 * again. The constructor looks up each id with ButterKnife's required lookups, which throw if a
 * view is missing or of the wrong type. unbind nulls the stored target first and then every field,
 * so a second call throws instead of running twice.
 */
package by.torsaro.schedulegrodno.screen.constructor;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.widget.fastscroller.FastScroller;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ConstructorController_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and that null state marks the bindings as already cleared.
   */
  public ConstructorController target;

  public ConstructorController_ViewBinding(ConstructorController target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listStops, "field 'recyclerView'", RecyclerView.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.viewFastScroller, "field 'fastScroller'", FastScroller.class);
    target.textIndex = Utils.findRequiredViewAsType(source, R.id.textFastScrollIndex, "field 'textIndex'", TextView.class);
    target.fabSave = Utils.findRequiredViewAsType(source, R.id.fabSaveMyStop, "field 'fabSave'", FloatingActionButton.class);
    // Looked up as a plain View with no type check, because the field is declared as View.
    target.progressContainer = Utils.findRequiredView(source, R.id.progress, "field 'progressContainer'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ConstructorController target = this.target;
    // Unbinding more than once is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.fastScroller = null;
    target.textIndex = null;
    target.fabSave = null;
    target.progressContainer = null;
    target.progressBar = null;
  }
}
