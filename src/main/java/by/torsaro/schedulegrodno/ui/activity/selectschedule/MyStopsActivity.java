/*
 * Creates a new saved stop group from the selection. After confirmation it asks for a name, stores
 * the name with the selected ids through MyStopsHelper.add, and closes with RESULT_OK once the
 * helper reports success; a failure keeps the screen open and marks the name field.
 */
package by.torsaro.schedulegrodno.ui.activity.selectschedule;

import com.google.android.material.textfield.TextInputLayout;
import androidx.appcompat.app.AlertDialog;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.ui.fragment.mystops.MyStopNameDialog;
import by.torsaro.schedulegrodno.ui.fragment.mystops.MyStopsHelper;

public class MyStopsActivity extends SelectScheduleActivity {

    @Override
    public void onSuccessfulSelection() {
        // The name dialog opens with an empty initial name because no group exists yet.
        MyStopNameDialog.show("", this, new MyStopNameDialog.Callback() {
            @Override
            public void saveResult(AlertDialog dialog, TextInputLayout inputLayout, String name) {
                MyStopsHelper.add(MyStopsActivity.this, name, mSelectedStorage, new MyStopsHelper.Callback() {
                    @Override
                    public void onDone() {
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError() {
                        // The failure is shown as a duplicate-name error; posting to the input
                        // field runs setError on the UI thread whichever thread the helper reports
                        // from.
                        inputLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                inputLayout.setError(getString(R.string.error_duplicate));
                            }
                        });
                    }
                });
            }
        });
    }
}
