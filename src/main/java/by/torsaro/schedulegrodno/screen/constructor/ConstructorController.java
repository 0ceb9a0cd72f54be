/*
 * Shows a stop list for building a custom stop set, where "sticky" stops come first and the full
 * A–Z list follows in one adapter. Tapping any row works out which part it belongs to and opens
 * the route picker for that stop. Loading starts in onChangeEnded once the screen has entered, and
 * results arrive through observers that are disposed with the view. The stickyStops field and
 * adapter.stickyStops must point to the same list, so every reassignment updates both. The save
 * button moves on to the task screen only when at least one sticky stop exists.
 */
package by.torsaro.schedulegrodno.screen.constructor;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import butterknife.BindView;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.style.palette.MyColor;
import by.torsaro.schedulegrodno.loader.DisposableObserverAdapter;
import by.torsaro.schedulegrodno.screen.BaseController;
import by.torsaro.schedulegrodno.screen.constructor.bo.ConstructorTarget;
import by.torsaro.schedulegrodno.screen.constructor.stop.SelectRoutesController;
import by.torsaro.schedulegrodno.screen.constructor.task.ConstructorTaskController;
import by.torsaro.schedulegrodno.screen.stops.az.AllStopsLoader;
import by.torsaro.schedulegrodno.screen.stops.az.AzStopVM;
import by.torsaro.schedulegrodno.widget.fastscroller.FastScroller;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeType;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;
import com.bluelinelabs.conductor.rxlifecycle2.ControllerEvent;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class ConstructorController extends BaseController {
    @BindView(R.id.toolbar) public Toolbar toolbar;
    @BindView(R.id.listStops) public RecyclerView recyclerView;
    @BindView(R.id.viewFastScroller) public FastScroller fastScroller;
    @BindView(R.id.textFastScrollIndex) public TextView textIndex;
    @BindView(R.id.fabSaveMyStop) public FloatingActionButton fabSave;
    @BindView(R.id.progress) public View progressContainer;
    @BindView(R.id.progressBar) public ProgressBar progressBar;

    /**
     * Set only when the arguments or saved state carry a target. While null, no sticky stops are
     * loaded and the toolbar keeps its default title.
     */
    public ConstructorTarget constructorTarget;
    public ConstructorTargetLoader constructorTargetLoader;
    /**
     * Shared with adapter.stickyStops. onSaveClick and onSaveInstanceState read this field, so the
     * adapter and the field must be reassigned together.
     */
    public ArrayList<StickyStopVM> stickyStops;
    public AllStopsLoader loader;
    public ConstructorAdapter adapter;
    public LinearLayoutManager layoutManager;

    /**
     * Taken from the arguments, kept across saved state, and forwarded to
     * ConstructorTaskController under a different key.
     */
    public String taskTag;

    public ConstructorController(Bundle args) {
        super(args);
        // The target loader exists only when a target was passed. onChangeEnded checks
        // constructorTarget before it touches constructorTargetLoader.
        if (args.containsKey("argument_constructor_target")) {
            constructorTarget = (ConstructorTarget) args.getSerializable("argument_constructor_target");
            constructorTargetLoader =
                    new ConstructorTargetLoader(constructorTarget, bindUntilEvent(ControllerEvent.DESTROY));
        }

        this.taskTag = args.getString("argument_constructor_task");

        stickyStops = new ArrayList<>();
        // Positions span both parts of the list. For example, with 3 sticky stops, position 1 maps
        // to stickyStops[1] and position 5 maps to allStops[5 - 3] = allStops[2].
        adapter =
                new ConstructorAdapter(stickyStops, position -> {
                    SelectRoutesController controller;
                    if (position < adapter.getStickyCount()) {
                        StickyStopVM stop = adapter.stickyStops.get(position);
                        controller = SelectRoutesController.newInstance(stop.id, stop.name, stop.pointer, stop.type);
                    } else {
                        int allPos = position - adapter.getStickyCount();
                        AzStopVM stop = adapter.allStops.get(allPos);
                        controller = SelectRoutesController.newInstance(stop.id, stop.name, stop.pointer, stop.type);
                    }
                    // The push fades in over 150 ms and the pop fades out over 100 ms.
                    getRouter().pushController(RouterTransaction.with(controller)
                            .pushChangeHandler(new FadeChangeHandler(150L))
                            .popChangeHandler(new FadeChangeHandler(100L)));
                });
        // Bound to DESTROY rather than DESTROY_VIEW, so the loader outlives view recreation while
        // its subscribers do not.
        loader =
                new AllStopsLoader(bindUntilEvent(ControllerEvent.DESTROY));
    }

    @Override
    public int getLayoutId() {
        return R.layout.constructor;
    }

    @Override
    public void onChangeEnded(@NonNull ControllerChangeHandler changeHandler, @NonNull ControllerChangeType changeType) {
        // Loads on every push enter. On pop enter it reloads only if the A–Z list is null or
        // empty, so returning from a pushed screen keeps the data already shown.
        if (changeType == ControllerChangeType.PUSH_ENTER
                || (changeType == ControllerChangeType.POP_ENTER && (adapter.allStops == null || adapter.allStops.size() == 0))) {
            // Bound to DESTROY_VIEW so that no emission reaches the adapter after the views are
            // unbound.
            loader.subscribe(new DisposableObserverAdapter() {
                @Override
                public void onNext(Object o) {
                    // The loader emits plain Objects, so the result is cast unchecked to the A–Z
                    // stop list.
                    ArrayList<AzStopVM> stops = (ArrayList<AzStopVM>) o;
                    adapter.allStops = stops;
                    adapter.notifyDataSetChanged();
                }
            }, bindUntilEvent(ControllerEvent.DESTROY_VIEW));

            // Sticky stops are fetched only while the list is still empty, so stops restored from
            // saved state are not overwritten.
            if (constructorTarget != null && stickyStops.size() == 0) {
                if (stickyStops == null || stickyStops.isEmpty()) {
                    // The progress overlay stays visible until the target's stops arrive.
                    progressContainer.setVisibility(View.VISIBLE);
                }
                constructorTargetLoader.subscribe(new DisposableObserverAdapter() {
                    @Override
                    public void onNext(Object value) {
                        ArrayList stops = (ArrayList) value;
                        // Replaces the list in the field and in the adapter together, which keeps
                        // both references pointing at the loaded stops.
                        stickyStops = stops;
                        adapter.stickyStops = stops;
                        adapter.notifyDataSetChanged();
                        progressContainer.setVisibility(View.GONE);
                    }
                }, bindUntilEvent(ControllerEvent.DESTROY_VIEW));
            }
        }
    }

    /**
     * Updates the fast-scroll index label from the first fully visible row. If that row lies in
     * the sticky part, the label is left unchanged. For example, with 2 sticky stops and first
     * position 4, it shows allStops[2].index.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            int firstPos = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (firstPos >= adapter.getStickyCount()) {
                int allPos = firstPos - adapter.getStickyCount();
                AzStopVM stop = adapter.allStops.get(allPos);
                textIndex.setText(stop.index);
            }
        }
    };

    @Override
    public void onViewsCreated(@NonNull View view) {
        // Colours come from the selected primary and accent palettes, so the screen follows the
        // current style.
        view.setBackgroundColor(Core.instance.styleManager.primaryPalette.selected.color);
        MyColor color = Core.instance.styleManager.accentPalette.selected;
        ((GradientDrawable) textIndex.getBackground()).setColor(color.color);
        textIndex.setTextColor(color.textColor);
        fabSave.setBackgroundTintList(ColorStateList.valueOf(color.color));
        fabSave.setColorFilter(color.textColor, PorterDuff.Mode.MULTIPLY);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(v -> getRouter().handleBack());

        // When an existing target is present, the screen shows the edit title.
        if (constructorTarget != null) {
            toolbar.setTitle(R.string.constructor_title_edit);
        }

        toolbar.inflateMenu(R.menu.my_stops_create);
        // The search item opens the constructor-specific search screen. Any other item returns
        // false and is left unhandled.
        Toolbar.OnMenuItemClickListener listener = item -> {
            if (item.getItemId() == R.id.actionSearchStops) {
                ConstructorSearchController controller = new ConstructorSearchController();
                getRouter().pushController(RouterTransaction.with(controller).pushChangeHandler(new FadeChangeHandler(200)).popChangeHandler(new FadeChangeHandler(150)));
                return true;
            }
            return false;
        };
        toolbar.setOnMenuItemClickListener(listener);
        ViewGroupUtilsApi14.colorizeToolbar(toolbar);
        ViewGroupUtilsApi14.colorizeProgressBar(progressBar);

        // The adapter and layout manager come from the constructor or are created here, and they
        // are attached on every view creation. layoutManager must be set before scrolling starts,
        // because scrollListener reads it.
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);
        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setIndexView(textIndex);

        // The root view is passed so that the error snackbar has a view to anchor to.
        fabSave.setOnClickListener(v -> onSaveClick(view));
    }

    @Override
    public void onDestroyView(@NonNull View view) {
        // Detaching the adapter, layout manager and listener keeps the long-lived adapter from
        // holding the old views. unbind then clears every bound field.
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);
        recyclerView.removeOnScrollListener(scrollListener);
        unbinder.unbind();
        unbinder = null;
    }

    /**
     * Requires at least one sticky stop. Otherwise it shows an error snackbar and stays on this
     * screen.
     */
    public void onSaveClick(View v) {
        if (stickyStops.isEmpty()) {
            ViewGroupUtilsApi14.colorizeSnackBar(v, R.string.constructor_error_select);
            return;
        }

        Bundle args = new Bundle();
        args.putString("argument_constructor_task_execute", taskTag);
        ConstructorTaskController c = new ConstructorTaskController(args);
        getRouter().pushController(RouterTransaction.with(c).pushChangeHandler(new FadeChangeHandler(150L)).popChangeHandler(new FadeChangeHandler(100L)));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The target is written only when present, matching the containsKey check on restore.
        // Sticky stops and the task tag are always written.
        if (constructorTarget != null) {
            outState.putSerializable("argument_constructor_target", constructorTarget);
        }
        outState.putSerializable("argument_constructor_sticky_stops", stickyStops);
        outState.putString("argument_constructor_task", taskTag);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        if (savedInstanceState.containsKey("argument_constructor_target"))
            constructorTarget = (ConstructorTarget) savedInstanceState.getSerializable("argument_constructor_target");
        // The restored list replaces both the field and the adapter's reference, keeping them
        // shared.
        stickyStops = (ArrayList<StickyStopVM>) savedInstanceState.getSerializable("argument_constructor_sticky_stops");
        adapter.stickyStops = stickyStops;
        adapter.notifyDataSetChanged();
        taskTag = savedInstanceState.getString("argument_constructor_task");
    }
}
