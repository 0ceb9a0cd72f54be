/*
 * Dialog screen that runs one ConstructorBaseTask, looked up by a string tag from its arguments.
 * When the task needs a name it shows an input form and waits for OK; otherwise it hides the form
 * and shows progress at once. OK copies the typed name into the task, calls prepare and execute,
 * and on the result either lets the task pop the router or shows a matching error under the field.
 * Only the tag is saved and restored, so the task is looked up again after recreation.
 */
package by.torsaro.schedulegrodno.screen.constructor.task;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.transition.ViewGroupUtilsApi14;

import butterknife.BindView;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.loader.DisposableObserverAdapter;
import by.torsaro.schedulegrodno.screen.BaseController;
import by.torsaro.schedulegrodno.screen.mystops.details.MyStopDetailController;
import by.torsaro.schedulegrodno.util.AppUtils;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeType;
import com.bluelinelabs.conductor.rxlifecycle2.ControllerEvent;

public class ConstructorTaskController extends BaseController {

    @BindView(R.id.editConstructorName) public EditText editName;
    @BindView(R.id.btnConstructorOk) public TextView btnOk;
    @BindView(R.id.btnConstructorCancel) public TextView btnCancel;
    @BindView(R.id.textConstructorNameError) public TextView textError;
    @BindView(R.id.containerProgress) public View containerProgress;
    @BindView(R.id.containerNameInput) public View containerNameInput;
    @BindView(R.id.progressBar) public ProgressBar progressBar;
    @BindView(R.id.viewStatusBar) public View viewStatusBar;

    /**
     * Key passed to AppUtils.getTask; it is also the only state written to the saved bundle.
     */
    public String taskTag;
    public ConstructorBaseTask task;

    /**
     * args must not be null; with no tag under the key, task stays null.
     */
    public ConstructorTaskController(Bundle args) {
        super(args);
        this.taskTag = args.getString("argument_constructor_task_execute", null);
        if (taskTag != null) {
            this.task = AppUtils.getTask(taskTag);
        }
    }

    @Override
    public int getLayoutId() { return R.layout.constructor_execute_task; }

    @Override
    public void onViewsCreated(View view) {
        // прогрессбар
        ViewGroupUtilsApi14.colorizeProgressBar(progressBar);
        btnOk.setTextColor(Core.instance.styleManager.accentPalette.selected.color);

        this.btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the previous error so a retry starts with no message.
                textError.setText("");

                String name = editName.getText().toString();

                // Shows progress over the form while the task runs; it is hidden again only on a
                // failed result.
                containerProgress.setVisibility(View.VISIBLE);

                // The name must be set before execute, which uses it for the empty and in-use
                // checks.
                task.name = name;
                // The observer is disposed on DESTROY, so a result arriving after the controller
                // is destroyed is not delivered here.
                task.prepare(ConstructorTaskController.this).execute(new DisposableObserverAdapter<ConstructorTaskResult>() {
                    @Override
                    public void onNext(ConstructorTaskResult result) {
                        // On success the task chooses which tag to pop to, so this screen does not
                        // pop itself.
                        if (result.success) {
                            task.popBack(ConstructorTaskController.this);
                        } else {
                            // The view may be gone by the time a failure arrives, and the bound
                            // fields are then not usable.
                            if (ConstructorTaskController.this.getView() != null) {
                                // Progress is hidden only for name-requiring tasks, because
                                // otherwise there is no form to return to.
                                if (task.isNameRequired()) containerProgress.setVisibility(View.GONE);

                                // Checked in this order; each result factory sets a single flag,
                                // so only one message shows.
                                if (result.nameEmpty) {
                                    textError.setText(R.string.constructor_name_error_empty);
                                } else if (result.nameInUse) {
                                    textError.setText(R.string.constructor_name_error_exist);
                                } else if (result.commonError) {
                                    textError.setText(R.string.constructor_name_error_common);
                                }
                            }
                        }
                    }
                }, bindUntilEvent(ControllerEvent.DESTROY));
            }
        });


        this.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel goes through the router's back handling, the same path as the system back
                // key.
                ConstructorTaskController.this.getRouter().handleBack();
            }
        });


        this.viewStatusBar.setBackgroundColor(Core.instance.styleManager.primaryPalette.selected.color);
        this.editName.getBackground().mutate().setColorFilter(
                Core.instance.styleManager.accentPalette.selected.color,
                PorterDuff.Mode.SRC_ATOP
        );

        // Prefills the field with the current stop name when MyStopDetailController is on the
        // router, e.g. renaming stop "Home" starts with "Home"; text already in the field is kept.
        if (this.editName.getText().toString().isEmpty()) {
            MyStopDetailController msdc = (MyStopDetailController)getRouter().getControllerWithTag("MyStopDetailController");
            if (msdc != null) {
                editName.setText(msdc.myStopName);
            }
        }

        // Requires that a task was found for the tag.
        if (this.task.isNameRequired()) {
            // показываем форму ввода названия
            this.containerProgress.setVisibility(View.GONE);
        } else {
            // сразу выполняем таск, показываем прогресс-бар
            this.containerNameInput.setVisibility(View.GONE);
            this.containerProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onChangeStarted(@NonNull ControllerChangeHandler changeHandler, @NonNull ControllerChangeType changeType) {
        // Hides the field when this screen leaves, whether by pop or by push.
        if (changeType == ControllerChangeType.POP_EXIT || changeType == ControllerChangeType.PUSH_EXIT) {
            ViewGroupUtilsApi14.hide(editName);
        }
    }

    @Override
    public void onChangeEnded(@NonNull ControllerChangeHandler changeHandler, @NonNull ControllerChangeType changeType) {
        // Shows and focuses the field only after the enter transition has ended, and only for
        // name-requiring tasks.
        if (changeType == ControllerChangeType.PUSH_ENTER) {
            if (task.isNameRequired()) {
                ViewGroupUtilsApi14.show(editName);
                editName.requestFocus();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Uses the same key as the constructor argument so restore reads it back the same way.
        outState.putString("argument_constructor_task_execute", this.taskTag);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // Only the tag survives; the task is fetched again and its name and stop data are filled
        // anew on the next OK.
        this.taskTag = savedInstanceState.getString("argument_constructor_task_execute", null);

        if (taskTag != null) {
            this.task = AppUtils.getTask(taskTag);
        }
    }

}
