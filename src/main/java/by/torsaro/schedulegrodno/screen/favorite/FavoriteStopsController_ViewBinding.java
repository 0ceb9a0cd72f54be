/*
 * Finds the toolbar, favorites list and empty view in a source view and assigns them to a
 * FavoriteStopsController's fields. unbind clears those fields again. findRequiredViewAsType
 * checks each id against the expected view class, and the quoted field name is used in its error
 * message.
 */
package by.torsaro.schedulegrodno.screen.favorite;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.widget.BusSadView;

public class FavoriteStopsController_ViewBinding implements Unbinder {
  public FavoriteStopsController target;

  @UiThread
  public FavoriteStopsController_ViewBinding(FavoriteStopsController target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listFavorite, "field 'recyclerView'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.viewEmpty, "field 'empty'", BusSadView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteStopsController target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.empty = null;
  }
}
