/*
 * Shared detail screen with a toolbar, a collapsible app bar, a list driven by a displayer, and an
 * overlay container whose child router hosts pickers. While attached, it feeds the app-wide day
 * and time streams into the displayer. It hands the subclass's response to the displayer only once
 * an enter transition has ended and a response exists. The overlay is shown when its child router
 * pushes and hidden after a pop, and a hint dialog is shown on each view creation until the user
 * opts out.
 */
package by.torsaro.schedulegrodno.screen;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import butterknife.BindView;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.date.bo.DayResponse;
import by.torsaro.schedulegrodno.date.bo.TimeResponse;
import by.torsaro.schedulegrodno.loader.DisposableObserverAdapter;
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeType;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.rxlifecycle2.ControllerEvent;
import com.google.android.material.appbar.AppBarLayout;

public abstract class BaseDetailsController<Model> extends BaseController {
    private static final String KEY_APP_BAR_EXPANDED = "app_bar_expanded";

    @BindView(R.id.toolbar) public Toolbar toolbar;
    @BindView(R.id.appBar) public AppBarLayout appBarLayout;
    @BindView(R.id.overlayContainer) public ViewGroup overlayContainer;
    @BindView(android.R.id.list) public RecyclerView recyclerView;

    /**
     * Created during field initialization, which runs before any subclass constructor body, so
     * createDisplayer must not read fields the subclass sets. The displayer lives as long as the
     * controller and keeps its data across view recreation.
     */
    public BaseDisplayer<Model, ? extends RecyclerView.Adapter> displayer = createDisplayer();

    public abstract BaseDisplayer<Model, ? extends RecyclerView.Adapter> createDisplayer ();

    /**
     * Set by subclasses; it reaches the displayer only through showItems.
     */
    public Model response;
    public boolean enterAnimationFinished;
    private AlertDialog starMarkDialog;

    public BaseDetailsController () {
        super();
    }

    public BaseDetailsController (Bundle args) {
        super(args);
    }

    @Override
    public void onAttach (@NonNull View view) {
        view.setFitsSystemWindows(true);
        ViewCompat.requestApplyInsets(view);

        if (shouldSubscribeDate()) {
            // bindUntilEvent(DETACH) ends the subscription on detach, and the next onAttach
            // subscribes again.
            Core.instance.date.daysSubject
                    .compose(bindUntilEvent(ControllerEvent.DETACH))
                    .subscribe(new DisposableObserverAdapter() {
                        @Override
                        public void onNext (Object dateResponse) {
                            DayResponse day = (DayResponse) dateResponse;
                            DayResponse lastDate = displayer.dayResponse;
                            // A stored day with changed set is kept, and stream emissions are
                            // ignored until that flag is cleared. The first emission always
                            // applies because nothing is stored yet.
                            if (lastDate == null || !lastDate.changed) {
                                displayer.setDayResponse(day);
                                onDateLoaded(day);
                            }
                        }
                    });
        }
        Core.instance.date.timeSubject
                .compose(bindUntilEvent(ControllerEvent.DETACH))
                .subscribe(new DisposableObserverAdapter () {
                    @Override
                    public void onNext (Object timeResponse) {
                        TimeResponse time = (TimeResponse) timeResponse;
                        TimeResponse lastTime = displayer.timeResponse;
                        // Same rule for time: a time picked in the dialog is wrapped with changed
                        // true and is not overwritten by later emissions.
                        if (lastTime == null || !lastTime.changed) {
                            displayer.setTimeResponse(time);
                            onTimeLoaded(time);
                        }
                    }
                });
    }

    public boolean shouldSubscribeDate () {
        return true;
    }

    public void onDateLoaded (DayResponse date) {
        // default impl
    }

    public void onTimeLoaded (TimeResponse newTime) {
        // default impl
    }

    @Override
    public void onChangeEnded (@NonNull ControllerChangeHandler changeHandler,
                                  @NonNull ControllerChangeType changeType) {
        // && binds tighter than ||, so any PUSH_ENTER counts, while POP_ENTER counts only when the
        // adapter is still empty. Returning to a screen that already shows items does not rebind
        // them.
        if (changeType == ControllerChangeType.PUSH_ENTER
                || changeType == ControllerChangeType.POP_ENTER && displayer.adapter.getItemCount() == 0) {
            enterAnimationFinished = true;
            showItems();
        }
    }

    @Override
    public void onDestroyView (@NonNull View view) {
        // The adapter and layout manager are detached while the bound views still exist, and
        // super.onDestroyView comes last because it clears those fields.
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);
        // onViewsCreated adds this listener on every view creation, so it must be removed here or
        // listeners would pile up on the child router.
        getChildRouter(overlayContainer).removeChangeListener(changeListener);
        if (starMarkDialog != null) {
            // Dismissing here keeps the dialog window from outliving the view.
            starMarkDialog.dismiss();
            starMarkDialog = null;
        }
        super.onDestroyView(view);
    }

    @Override
    public void onRestoreViewState (@NonNull View view, @NonNull Bundle savedViewState) {
        boolean expanded = savedViewState.getBoolean(KEY_APP_BAR_EXPANDED);
        appBarLayout.setExpanded(expanded, false);
    }

    @Override
    public void onSaveViewState (@NonNull View view, @NonNull Bundle outState) {
        // The app bar's top is 0 only when fully expanded. When scrolled up by, say, 120 px, its
        // top is -120 and false is saved.
        outState.putBoolean(KEY_APP_BAR_EXPANDED, appBarLayout.getTop() == 0);
    }

    @Override
    public void onViewsCreated (View view) {
        Router childRouter = getChildRouter(overlayContainer);
        // With no controller in the child router the overlay starts hidden; a router that still
        // holds one keeps it visible.
        if (!childRouter.hasRootController()) {
            overlayContainer.setVisibility(View.GONE);
        }
        childRouter.addChangeListener(changeListener);

        int surfaceColor = Core.instance.styleManager.primaryPalette.selected.color;
        view.setBackgroundColor(surfaceColor);
        appBarLayout.setBackgroundColor(surfaceColor);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(v -> getRouter().handleBack());
        ViewGroupUtilsApi14.colorizeToolbar(toolbar);

        recyclerView.setAdapter(displayer.adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));

        String starMarkKey = "star_mark_description_shown";
        SharedPreferences preferences = ((PreferencesSettings) Core.instance.settings).preferences();
        // The hint appears on every view creation until its negative button stores the flag; OK
        // only closes it.
        if (!preferences.getBoolean(starMarkKey, false)) {
            starMarkDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.star_mark_title)
                    .setMessage(R.string.star_mark_message)
                    .setPositiveButton(android.R.string.ok, null)
                    .setNegativeButton(R.string.star_mark_ok_forever, (dialog, which) ->
                            ((PreferencesSettings) Core.instance.settings).edit().putBoolean(starMarkKey, true).apply())
                    .setCancelable(true)
                    .create();
            starMarkDialog.show();
        }
    }

    public void showItems () {
        // Both conditions are needed. A response set before the transition ends waits for
        // onChangeEnded, and a response set afterwards is shown only if showItems is called again.
        if (enterAnimationFinished && response != null) {
            displayer.setResponse(response);
        }
    }

    /**
     * Listens to the overlay's child router. A push makes the container visible as the change
     * starts, so the incoming controller is seen while it animates, and a completed pop hides it.
     */
    public ControllerChangeHandler.ControllerChangeListener changeListener = new ControllerChangeHandler.ControllerChangeListener() {
        @Override
        public void onChangeCompleted (@Nullable Controller to, @Nullable Controller from,
                                       boolean isPush, @NonNull ViewGroup container,
                                       @NonNull ControllerChangeHandler changeHandler) {
            // overlayContainer is null once the view is unbound, so a late callback must check it.
            if (!isPush && overlayContainer != null) {
                overlayContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onChangeStarted (@Nullable Controller to, @Nullable Controller from,
                                     boolean isPush, @NonNull ViewGroup container,
                                     @NonNull ControllerChangeHandler changeHandler) {
            if (isPush) {
                overlayContainer.setVisibility(View.VISIBLE);
            }
        }
    };
}
