/*
 * Shows a list of days with a remember checkbox, and closes itself after a day is tapped. A tapped
 * day goes to the first responder implementing DayPickerCallback. When the box is ticked, the day
 * is instead saved in preferences with an expiry and pushed through the date manager's days
 * subject. The adapter and listener are built once in the constructor and reattached on each view
 * creation.
 */
package by.torsaro.schedulegrodno.screen.daypicker;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import butterknife.BindView;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.date.DateManager;
import by.torsaro.schedulegrodno.date.GoesDay;
import by.torsaro.schedulegrodno.date.bo.DayResponse;
import by.torsaro.schedulegrodno.screen.BaseController;
import by.torsaro.schedulegrodno.settings.Settings;
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings;
import by.torsaro.schedulegrodno.widget.BaseRecyclerAdapter;

import java.util.Calendar;

public class DayPickerController extends BaseController {

    @BindView(android.R.id.list)
    public RecyclerView recyclerView;
    @BindView(R.id.checkboxRemember)
    public CheckBox checkBoxRemember;

    public DayPickerAdapter adapter;

    public DayPickerController() {
        itemClickListener = new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (checkBoxRemember.isChecked()) {
                    DateManager dateManager = Core.instance.date;
                    GoesDay day = adapter.items.get(position);
                    Settings settings = Core.instance.settings;
                    Calendar calendar = Calendar.getInstance();
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);
                    // the remembered day expires early in the morning, around 4 a.m.
                    int untilExpiration = hour < 3
                            ? ((3 - hour) * 60 + (60 - minute)) * 60 * 1000
                            : ((27 - hour) * 60 + (60 - minute)) * 60 * 1000;
                    long expiration = calendar.getTimeInMillis() + untilExpiration;
                    PreferencesSettings preferences = (PreferencesSettings) settings;
                    preferences.edit().putLong("day_remembered_expiration", expiration).apply();
                    // Two separate apply calls store the expiry and the enum name. The callback is
                    // not called on this branch.
                    preferences.edit().putString("day_remembered", day.name()).apply();
                    dateManager.daysSubject.onNext(DayResponse.wrap(day, true));
                } else {
                    DayPickerCallback callback = findFirstResponderFor(DayPickerCallback.class);
                    if (callback != null) {
                        callback.onDayPicked(DayResponse.wrap(adapter.items.get(position), true));
                    }
                }
                // Closes the picker after either branch.
                getRouter().handleBack();

            }
        };
        adapter = new DayPickerAdapter(itemClickListener);
    }

    public BaseRecyclerAdapter.ItemClickListener itemClickListener;

    @Override
    public void onDestroyView(View view) {
        // The adapter outlives the view, so it is detached here and set again in onViewsCreated.
        recyclerView.setLayoutManager(null);
        recyclerView.setAdapter(null);

        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void onViewsCreated(View view) {
        ViewGroupUtilsApi14.colorizeCheckBox(checkBoxRemember);

        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(adapter);
        view.setOnClickListener(v -> getRouter().handleBack());
    }

    @Override
    public int getLayoutId() {
        return R.layout.day_picker;
    }
}
