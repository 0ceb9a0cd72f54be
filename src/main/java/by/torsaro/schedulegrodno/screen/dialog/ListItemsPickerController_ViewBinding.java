/*
 * Connects the dialog's layout views to ListItemsPickerController fields and routes clicks on the
 * outer container to clickRoot. The constructor binds everything; unbind reverses it once and then
 * refuses further calls.
 */
package by.torsaro.schedulegrodno.screen.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;

public class ListItemsPickerController_ViewBinding implements Unbinder {
  public ListItemsPickerController target;

  /**
   * Stored so unbind can remove the click listener it set.
   */
  public View view7f0900a6;

  @UiThread
  public ListItemsPickerController_ViewBinding(final ListItemsPickerController target,
      View source) {
    this.target = target;

    View view;
    // The findRequired* helpers throw when the id is absent or of the wrong type; the quoted text
    // names the field in that error.
    target.textDialogTitle = Utils.findRequiredViewAsType(source, R.id.textDialogTitle, "field 'textDialogTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listItems, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.containerDialogListPicker, "method 'clickRoot'");
    view7f0900a6 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one quick double
    // tap calls clickRoot only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickRoot(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ListItemsPickerController target = this.target;
    // Clearing target first makes a second unbind call fail instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textDialogTitle = null;
    target.recyclerView = null;

    view7f0900a6.setOnClickListener(null);
    view7f0900a6 = null;
  }
}
