/*
 * Reuses the stop-selection screen to edit a saved stop group: on confirmation it passes the
 * intent's id and the current selection to MyStopsHelper.edit, then closes with RESULT_OK.
 */
package by.torsaro.schedulegrodno.ui.activity.selectschedule;

import by.torsaro.schedulegrodno.ui.fragment.mystops.MyStopsHelper;

public class EditMyStopsActivity extends SelectScheduleActivity {

    @Override
    public void onSuccessfulSelection() {
        // 0 is used when the extra is absent, matching the id the base class used to preload
        // binds.
        int id = getIntent().getIntExtra("extra::my_stop_id", 0);
        MyStopsHelper.edit(this, id, mSelectedStorage, new MyStopsHelper.Callback() {
            @Override
            public void onDone() {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError() {
            }
        });
    }
}
