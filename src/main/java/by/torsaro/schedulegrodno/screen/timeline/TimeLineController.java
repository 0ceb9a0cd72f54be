/*
 * Shows the stops of one route direction as a vertical timeline for one trip, opened from a
 * TimelineConfig. The constructor reads the config and creates a TimelineLoader, onViewsCreated
 * styles the header and subscribes to it, and each loaded TimeLines is kept in the timelines
 * field. Rendering in showItems waits for both the data and the end of the push-enter change,
 * whichever comes last. A click writes the new selection into the shared config, and the config is
 * saved with the instance state so the selection survives recreation.
 */
package by.torsaro.schedulegrodno.screen.timeline;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.style.palette.MyColor;
import by.torsaro.schedulegrodno.loader.DisposableObserverAdapter;
import by.torsaro.schedulegrodno.screen.BaseController;
import by.torsaro.schedulegrodno.screen.timeline.bo.TimeLines;
import by.torsaro.schedulegrodno.screen.timeline.bo.TimelineConfig;
import by.torsaro.schedulegrodno.screen.timeline.bo.TimelineVM;
import by.torsaro.schedulegrodno.widget.BaseRecyclerAdapter;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeType;
import com.bluelinelabs.conductor.rxlifecycle2.ControllerEvent;

import java.util.ArrayList;

public class TimeLineController extends BaseController {

    private static final String ARG_TIMELINE_CONFIG = "arg_timeline_config";

    @BindView(R.id.headerTimeline) public View viewHeader;
    @BindView(R.id.listTimeline) public RecyclerView recyclerView;
    @BindView(R.id.textHeaderTimeline) public TextView textHeader;
    @BindView(R.id.imageCloseTimeline) public ImageView imageClose;

    public TimelineConfig config;
    public TimeLines timelines;
    public TimelineAdapter adapter;
    public TimelineLoader loader;
    /**
     * Set only when the push-enter change ends; until then showItems renders nothing.
     */
    public boolean changeEnded;

    public static TimeLineController newInstance(TimelineConfig config) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_TIMELINE_CONFIG, config);
        TimeLineController controller = new TimeLineController(bundle);
        return controller;
    }

    public TimeLineController(Bundle args) {
        super();
        config = (TimelineConfig) args.getSerializable(ARG_TIMELINE_CONFIG);
        // A click makes the row the active stop: its time and adapter position go into config, and
        // reuse gets the adapter's own list, so what it rewrites there is what
        // notifyDataSetChanged redraws. Rows whose time is -1 ignore clicks.
        adapter = new TimelineAdapter(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                TimelineVM vm = adapter.items.get(position);
                if(vm.time == -1) return;
                config.activeStopTime = vm.time;
                config.activeStopIndex = position;
                ArrayList<TimelineVM> items = adapter.items;
                timelines.reuse(items, config);
                adapter.notifyDataSetChanged();
            }
        });
        // With no config in the bundle, onRestoreInstanceState builds the loader from the saved
        // config instead. The loader is bound to DESTROY, so it outlives the view.
        if(config != null) {
            loader = new TimelineLoader(config, this.<TimeLines>bindUntilEvent(ControllerEvent.DESTROY));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.timeline;
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        // The saved config carries activeStopTime and activeStopIndex as changed by clicks.
        outState.putSerializable(ARG_TIMELINE_CONFIG, config);
    }

    @Override public void onRestoreInstanceState(Bundle savedInstanceState) {
        if(config == null) {
            config = (TimelineConfig) savedInstanceState.getSerializable(ARG_TIMELINE_CONFIG);
            loader = new TimelineLoader(config, this.<TimeLines>bindUntilEvent(ControllerEvent.DESTROY));
        }
    }

    @Override public void onViewsCreated(View view) {
        MyColor color = Core.instance.styleManager.primaryPalette.selected;
        viewHeader.setBackgroundColor(color.color);
        imageClose.getDrawable().setColorFilter(color.textColor, PorterDuff.Mode.MULTIPLY);
        textHeader.setTextColor(color.textColor);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // For example, routeName "A" and directionName "B" give the header "A, B".
        textHeader.setText(String.format("%s, %s", config.routeName, config.directionName));
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRouter().handleBack();
            }
        });
        // This subscription ends at DESTROY_VIEW, so a recreated view subscribes again to the same
        // loader.
        loader.subscribe(new DisposableObserverAdapter<TimeLines>() {
            @Override
            public void onNext(TimeLines next) {
                timelines = next;
                showItems();
            }
        }, bindUntilEvent(ControllerEvent.DESTROY_VIEW));
    }

    @Override
    public void onDestroyView(View view) {
        // The adapter outlives the view, so the RecyclerView is detached from it before the bound
        // fields are cleared.
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);
        unbinder.unbind();
        unbinder = null;
    }

    public final void showItems() {
        // Called from both onNext and onChangeEnded; these guards let only the later of the two
        // fill the list.
        if(!changeEnded) return;
        if(timelines == null) return;
        if(getView() == null) return;
        // one view model per stop, using the arrive time of the selected trip
        ArrayList<TimelineVM> items = new ArrayList<>(timelines.items.size());
        for (TimeLines.TimeLineItem item : timelines.items) {
            TimelineVM vm = new TimelineVM();
            vm.stopName = item.stopName;
            vm.stopPosition = item.index;
            // times holds one value per trip, so tripIndex picks the selected trip's time at every
            // stop.
            vm.time = item.times[config.tripIndex];
            items.add(vm);
        }
        timelines.reuse(items, config);
        adapter.items = items;
        adapter.notifyDataSetChanged();
        // Leaves two rows before the active stop: index 5 scrolls to 3, while 0 or 1 gives a
        // negative value and no scroll.
        int scrollPosition = config.activeStopIndex-2;
        if(scrollPosition >= 0) recyclerView.scrollToPosition(scrollPosition);
    }

    @Override
    public void onChangeStarted(ControllerChangeHandler changeHandler, ControllerChangeType changeType) {
        if(changeType == ControllerChangeType.PUSH_ENTER) {
            viewHeader.setVisibility(View.VISIBLE);
            viewHeader.animate()
                    .alpha(1.0f)
                    .setDuration(225)
                    .setInterpolator(new LinearOutSlowInInterpolator())
            .start();
        }
    }

    @Override
    public void onChangeEnded(ControllerChangeHandler changeHandler, ControllerChangeType changeType) {
        // Retries rendering in case the data arrived before the change ended.
        if(changeType == ControllerChangeType.PUSH_ENTER) {
            changeEnded = true;
            showItems();
        }
    }
}
