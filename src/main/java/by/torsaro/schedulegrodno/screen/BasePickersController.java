/*
 * Detail screen with day and time pickers above the list and a banner ad area. Stream updates
 * handled by the parent are mirrored into the picker controls. A tap on the day control opens a
 * day picker controller in the overlay router, a tap on the time control opens a time dialog, and
 * the choices go into the displayer. Each control's cancel button returns it to the current value,
 * and on each enter transition the banner is shown when the device is connected, with its area
 * hidden otherwise.
 */
package by.torsaro.schedulegrodno.screen;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.transition.ViewGroupUtilsApi14;

import butterknife.BindView;
import butterknife.OnClick;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.date.DateManager;
import by.torsaro.schedulegrodno.date.GoesDay;
import by.torsaro.schedulegrodno.date.bo.DayResponse;
import by.torsaro.schedulegrodno.date.bo.TimeResponse;
import by.torsaro.schedulegrodno.screen.daypicker.DayPickerCallback;
import by.torsaro.schedulegrodno.screen.daypicker.DayPickerController;
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings;
import by.torsaro.schedulegrodno.widget.filter.FilterDayControl;
import by.torsaro.schedulegrodno.widget.filter.FilterTimeControl;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerView;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeType;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;

import java.util.Calendar;

public abstract class BasePickersController<Model>
        extends BaseDetailsController<Model>
        implements DayPickerCallback {
    @BindView(R.id.pickerDay) public FilterDayControl dayPiker;
    @BindView(R.id.pickerTime) public FilterTimeControl timePicker;
    @BindView(R.id.containerAd) public FrameLayout adContainer;
    @BindView(R.id.viewAdDivider) public View adDivider;
    @BindView(R.id.appodealBannerView) public BannerView bannerView;

    public BasePickersController (Bundle args) {
        super(args);
    }

    @Override
    public void onChangeEnded (@NonNull ControllerChangeHandler changeHandler,
                                  @NonNull ControllerChangeType changeType) {
        // Unlike the parent's check, both enter types apply here, so the banner state is refreshed
        // on every return to the screen.
        super.onChangeEnded(changeHandler, changeType);
        if (changeType == ControllerChangeType.PUSH_ENTER
                || changeType == ControllerChangeType.POP_ENTER) {
            View view = getView();
            Activity activity = getActivity();
            // Either can be null if the transition ends after the view or activity is gone.
            if (view != null && activity != null) {
                boolean isConnected = ViewGroupUtilsApi14.isConnected(view.getContext());
                if (isConnected) {
                    Appodeal.show(getActivity(), Appodeal.BANNER_VIEW);
                    adContainer.setVisibility(View.VISIBLE);
                    adDivider.setVisibility(View.VISIBLE);
                } else {
                    adContainer.setVisibility(View.GONE);
                    adDivider.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDateLoaded (DayResponse date) {
        dayPiker.showDate(date);
    }

    @Override
    public void onDayPicked (DayResponse dayResponse) {
        // Writes the day straight to the displayer, bypassing the changed check in onAttach, and
        // mirrors it in the control.
        displayer.setDayResponse(dayResponse);
        dayPiker.showDate(dayResponse);
    }

    @Override
    public void onTimeLoaded (TimeResponse newTime) {
        timePicker.showTime(newTime);
    }

    @Override
    public void onViewsCreated (View view) {
        adDivider.setBackgroundColor(Core.instance.styleManager.accentPalette.selected.color);

        Appodeal.setBannerViewId(R.id.appodealBannerView);

        super.onViewsCreated(view);

        // The displayer survives view recreation, so a rebuilt view shows the day and time it
        // already holds instead of waiting for the next emission.
        if (displayer.timeResponse != null) {
            timePicker.showTime(displayer.timeResponse);
        }
        if (displayer.dayResponse != null) {
            dayPiker.showDate(displayer.dayResponse);
        }

        timePicker.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // Takes a fresh time from the date manager and applies it directly to the control
                // and the displayer.
                TimeResponse response = Core.instance.date.singleTime();
                timePicker.showTime(response);
                displayer.setTimeResponse(response);
            }
        });
        dayPiker.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // Clearing changed first lets the today value emitted below pass the check in
                // onAttach; otherwise the held day would block it.
                displayer.dayResponse.changed = false;
                // forget the remembered day and fall back to today
                DateManager date = Core.instance.date;
                PreferencesSettings settings = (PreferencesSettings) Core.instance.settings;
                settings.edit().remove("day_remembered").apply();
                settings.edit().remove("day_remembered_expiration").apply();
                GoesDay today = ViewGroupUtilsApi14.asGoes(Calendar.getInstance());
                // Emitting through daysSubject reaches every attached subscriber, including this
                // screen's observer from onAttach, which updates the displayer and, through
                // onDateLoaded, the control.
                date.daysSubject.onNext(DayResponse.wrap(today, false));
            }
        });
    }

    @OnClick(R.id.pickerDay)
    void dayPickerClicked(View view) {
        Router childRouter = getChildRouter(overlayContainer);
        // Lets the child router pop its only controller, so backing out of the picker empties the
        // overlay and the change listener hides it.
        childRouter.setPopsLastView(true);
        Controller controller = new DayPickerController();
        RouterTransaction transaction = RouterTransaction.with(controller);
        transaction.popChangeHandler(new FadeChangeHandler());
        transaction.pushChangeHandler(new FadeChangeHandler());
        // setRoot replaces whatever the overlay holds, so repeated taps never stack pickers.
        // Because the picker sits in this controller's child router, a findFirstResponderFor walk
        // from it reaches this controller as a DayPickerCallback.
        childRouter.setRoot(transaction);
    }

    @OnClick(R.id.pickerTime)
    void timePickerClicked(View view) {
        TimeResponse timeResponse = displayer.timeResponse;
        // displayer.timeResponse must already be set, since its hour and minute seed the dialog;
        // the final true selects 24-hour mode.
        new TimePickerDialog(getActivity(),
                (picker, hour, minute) -> {
                    // changed true marks the time as user-picked. Picking 14:30 gives wrap(14, 30,
                    // true), and later time emissions are ignored while it is held.
                    TimeResponse response = TimeResponse.wrap(hour, minute, true);
                    timePicker.showTime(response);
                    displayer.setTimeResponse(response);
                },
                timeResponse.hour, timeResponse.minute, true)
                .show();
    }
}
