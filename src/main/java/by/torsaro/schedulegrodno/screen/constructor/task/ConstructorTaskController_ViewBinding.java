/*
 * Butterknife binder that assigns each view field of ConstructorTaskController from the inflated
 * layout, and clears those fields again on unbind.
 */
package by.torsaro.schedulegrodno.screen.constructor.task;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;

public class ConstructorTaskController_ViewBinding implements Unbinder {
  public ConstructorTaskController target;

  /**
   * Each lookup throws if the id is missing or the view has the wrong type, naming the field in
   * the message.
   */
  public ConstructorTaskController_ViewBinding(ConstructorTaskController target, View source) {
    this.target = target;

    target.editName = Utils.findRequiredViewAsType(source, R.id.editConstructorName, "field 'editName'", EditText.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnConstructorOk, "field 'btnOk'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnConstructorCancel, "field 'btnCancel'", TextView.class);
    target.textError = Utils.findRequiredViewAsType(source, R.id.textConstructorNameError, "field 'textError'", TextView.class);
    // These three are used only as plain View, so no type is checked.
    target.containerProgress = Utils.findRequiredView(source, R.id.containerProgress, "field 'containerProgress'");
    target.containerNameInput = Utils.findRequiredView(source, R.id.containerNameInput, "field 'containerNameInput'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.viewStatusBar = Utils.findRequiredView(source, R.id.viewStatusBar, "field 'viewStatusBar'");
  }

  @Override
  public void unbind() {
    // Copies the target to a local before clearing it, so a second unbind fails with the exception
    // instead of touching the fields.
    ConstructorTaskController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the controller's references to the views of its old layout.
    target.editName = null;
    target.btnOk = null;
    target.btnCancel = null;
    target.textError = null;
    target.containerProgress = null;
    target.containerNameInput = null;
    target.progressBar = null;
    target.viewStatusBar = null;
  }
}
