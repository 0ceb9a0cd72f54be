/*
 * Connects FavoriteFilterController to its inflated layout. The constructor looks up the required
 * views by id, casts them into the controller's fields, and attaches debounced click listeners
 * that call clickOk, clickRoot and clickCheckAll. The found views are kept so that unbind can
 * remove those listeners and null the controller's fields when the view is destroyed.
 */
package by.torsaro.schedulegrodno.screen.favorite.filter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;

public class FavoriteFilterController_ViewBinding implements Unbinder {
  public FavoriteFilterController target;

  public View viewTextOk;

  public View viewFilterRoot;

  public View viewBtnCheckAll;

  @UiThread
  public FavoriteFilterController_ViewBinding(final FavoriteFilterController target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message naming the field and method if the id is missing from
    // the layout. textOk serves both as a bound field and as a click target.
    view = Utils.findRequiredView(source, R.id.textOk, "field 'btnOk' and method 'clickOk'");
    target.btnOk = Utils.castView(view, R.id.textOk, "field 'btnOk'", TextView.class);
    viewTextOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOk();
      }
    });
    target.checkboxSelectAll = Utils.findRequiredViewAsType(source, R.id.checkboxAll, "field 'checkboxSelectAll'", CheckBox.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listRoutesFilter, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.filterRoot, "method 'clickRoot'");
    viewFilterRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRoot();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCheckAll, "method 'clickCheckAll'");
    viewBtnCheckAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCheckAll();
      }
    });
  }

  @Override
  public void unbind() {
    FavoriteFilterController target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;
    target.checkboxSelectAll = null;
    target.recyclerView = null;

    viewTextOk.setOnClickListener(null);
    viewTextOk = null;
    viewFilterRoot.setOnClickListener(null);
    viewFilterRoot = null;
    viewBtnCheckAll.setOnClickListener(null);
    viewBtnCheckAll = null;
  }
}
