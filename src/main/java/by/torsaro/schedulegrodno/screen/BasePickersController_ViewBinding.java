/*
 * Extends the parent binding with the picker controls and ad views, and wires taps on the two
 * picker controls to dayPickerClicked and timePickerClicked. The parent constructor runs first, so
 * the toolbar, app bar, overlay and list are bound before these. unbind clears this level's fields
 * and listeners, then the parent's. This class keeps its own target field alongside the parent's,
 * and each is cleared by its own unbind.
 */
package by.torsaro.schedulegrodno.screen;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.widget.filter.FilterDayControl;
import by.torsaro.schedulegrodno.widget.filter.FilterTimeControl;

import com.appodeal.ads.BannerView;

public class BasePickersController_ViewBinding extends BaseDetailsController_ViewBinding {
  public BasePickersController target;

  /**
   * Kept so unbind can remove the click listener set on this view.
   */
  public View dayPickerView;

  public View timePickerView;

  @UiThread
  public BasePickersController_ViewBinding(final BasePickersController target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pickerDay, "field 'dayPiker' and method 'dayPickerClicked'");
    target.dayPiker = Utils.castView(view, R.id.pickerDay, "field 'dayPiker'", FilterDayControl.class);
    dayPickerView = view;
    // DebouncingOnClickListener ignores further clicks until its reset is posted to the main
    // thread, so a quick double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dayPickerClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pickerTime, "field 'timePicker' and method 'timePickerClicked'");
    target.timePicker = Utils.castView(view, R.id.pickerTime, "field 'timePicker'", FilterTimeControl.class);
    timePickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timePickerClicked(p0);
      }
    });
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.containerAd, "field 'adContainer'", FrameLayout.class);
    target.adDivider = Utils.findRequiredView(source, R.id.viewAdDivider, "field 'adDivider'");
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.appodealBannerView, "field 'bannerView'", BannerView.class);
  }

  @Override
  public void unbind() {
    BasePickersController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayPiker = null;
    target.timePicker = null;
    target.adContainer = null;
    target.adDivider = null;
    target.bannerView = null;

    // Removing the listeners drops the views' references to the controller.
    dayPickerView.setOnClickListener(null);
    dayPickerView = null;
    timePickerView.setOnClickListener(null);
    timePickerView = null;

    // The parent's unbind clears the toolbar, app bar, overlay and list fields.
    super.unbind();
  }
}
