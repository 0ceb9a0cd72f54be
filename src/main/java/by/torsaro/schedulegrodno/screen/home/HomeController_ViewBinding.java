/*
 * Binds HomeController's views and click handlers to a source view hierarchy, and undoes this in
 * unbind. The constructor fetches each field view with a required lookup. It wires the four link
 * circles to target.onClick, the city container to a CityController push, and the update info
 * container to a ScheduleSettingsController push with vertical fades. The indicators container
 * gets a listener that does nothing. Every clickable view is kept in a field only so that unbind
 * can remove its listener later, and all listeners debounce taps.
 */
package by.torsaro.schedulegrodno.screen.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.screen.NavigationCallback;
import by.torsaro.schedulegrodno.screen.VerticalFadeHandler;
import by.torsaro.schedulegrodno.screen.city.CityController;
import by.torsaro.schedulegrodno.screen.settings.ScheduleSettingsController;

import com.bluelinelabs.conductor.RouterTransaction;

public class HomeController_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; the null state marks the bindings as already cleared.
     */
    public HomeController target;

    /**
     * These fields each hold one clickable view so unbind can detach its listener.
     */
    public View view2131296347;

    public View view2131296346;

    public View view2131296349;

    public View view2131296350;

    public View view2131296367;

    public View view2131296377;

    public View view2131296379;

    @UiThread
    public HomeController_ViewBinding(final HomeController target, View source) {
        this.target = target;

        // A single local is reused for each clickable lookup before it is stored in its own field.
        View view;
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollHome, "field 'scrollView'", NestedScrollView.class);
        target.cityNameText = Utils.findRequiredViewAsType(source, R.id.textCityName, "field 'cityNameText'", TextView.class);
        target.containerBookmarks = Utils.findRequiredViewAsType(source, R.id.containerBookmarks, "field 'containerBookmarks'", CardView.class);
        target.containerWeather = Utils.findRequiredViewAsType(source, R.id.containerWeather, "field 'containerWeather'", CardView.class);
        target.viewNoUpdate = Utils.findRequiredView(source, R.id.viewNoUpdateInfo, "field 'viewNoUpdate'");
        target.viewUpdateAvailable = Utils.findRequiredView(source, R.id.viewUpdateAvailable, "field 'viewUpdateAvailable'");
        target.textLastCheck = Utils.findRequiredViewAsType(source, R.id.textLastCheck, "field 'textLastCheck'", TextView.class);
        // All four link circles share HomeController.onClick, which tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.circleLinkMap, "method 'onClick'");
        view2131296349 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.circleLinkNearby, "method 'onClick'");
        view2131296350 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.circleLinkFavorite, "method 'onClick'");
        view2131296346 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.circleLinkMyStops, "method 'onClick'");
        view2131296347 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Pushes CityController with the router's default change handlers, and only when a
        // NavigationCallback responder exists.
        view = Utils.findRequiredView(source, R.id.containerCity, "method 'clickCity'");
        view2131296367 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                final by.torsaro.schedulegrodno.screen.NavigationCallback callback = target.findFirstResponderFor(by.torsaro.schedulegrodno.screen.NavigationCallback.class);if(callback != null) {
                callback.getContentRouter()
                        .pushController(RouterTransaction.with(new CityController()));
            }
            }
        });
        // The listener is still attached and stored, so unbind clears it the same way as the
        // others.
        view = Utils.findRequiredView(source, R.id.containerIndicators, "method 'clickIndicators'");
        view2131296379 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Indicators have no action.
            }
        });
        // Opens schedule settings with vertical fade transitions for both push and pop, and only
        // when a responder is found.
        view = Utils.findRequiredView(source, R.id.containerUpdateInfo, "method 'clickUpdateInfo'");
        view2131296377 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                final by.torsaro.schedulegrodno.screen.NavigationCallback callback = target.findFirstResponderFor(by.torsaro.schedulegrodno.screen.NavigationCallback.class);if(callback != null) {
                callback.getContentRouter().pushController(RouterTransaction.with(new ScheduleSettingsController())
                        .pushChangeHandler(new VerticalFadeHandler())
                        .popChangeHandler(new VerticalFadeHandler()));
            }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call throws because target is already null. Nulling target before clearing the
        // fields makes the method run at most once per binding.
        HomeController target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollView = null;
        target.cityNameText = null;
        target.containerBookmarks = null;
        target.containerWeather = null;
        target.viewNoUpdate = null;
        target.viewUpdateAvailable = null;
        target.textLastCheck = null;

        // The anonymous listeners capture target, so removing them means the views no longer hold
        // a reference to the controller.
        view2131296349.setOnClickListener(null);
        view2131296349 = null;
        view2131296350.setOnClickListener(null);
        view2131296350 = null;
        view2131296346.setOnClickListener(null);
        view2131296346 = null;
        view2131296347.setOnClickListener(null);
        view2131296347 = null;
        view2131296367.setOnClickListener(null);
        view2131296367 = null;
        view2131296379.setOnClickListener(null);
        view2131296379 = null;
        view2131296377.setOnClickListener(null);
        view2131296377 = null;
    }
}
