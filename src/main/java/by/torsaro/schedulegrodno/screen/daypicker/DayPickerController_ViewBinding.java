/*
 * Binds the picker's list and checkbox from the inflated view, and makes the remember container
 * toggle the checkbox on click, so the whole row acts as the checkbox. unbind clears those fields
 * and the click listener.
 */
package by.torsaro.schedulegrodno.screen.daypicker;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;

public class DayPickerController_ViewBinding implements Unbinder {
  public DayPickerController target;

  public View viewContainerRemember;

  public DayPickerController_ViewBinding(final DayPickerController target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.checkBoxRemember = Utils.findRequiredViewAsType(source, R.id.checkboxRemember, "field 'checkBoxRemember'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.containerRemember, "method 'rememberClicked'");
    viewContainerRemember = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CheckBox checkBoxRemember = target.checkBoxRemember;
        // Each accepted click flips the current checked state, reading the field at click time.
        checkBoxRemember.setChecked(!checkBoxRemember.isChecked());
      }
    });
  }

  @Override
  public void unbind() {
    DayPickerController target = this.target;
    // A second unbind call throws, because target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.checkBoxRemember = null;

    // Removing the listener drops its reference to the controller.
    viewContainerRemember.setOnClickListener(null);
    viewContainerRemember = null;
  }
}
