/*
 * Shows the stops section: a list of recently opened stops, a button to the A-Z stop list and a
 * search menu action. The constructor creates RecentlyStopsLoader tied to controller destruction;
 * each time the view is built, onViewsCreated subscribes again and fillStops rebuilds the rows
 * from stops, which outlives the view. Clicking a row uses its tag as the index into stops and
 * pushes StopDetailController on the content router, while the search action pushes
 * SearchStopsController.
 */
package by.torsaro.schedulegrodno.screen.stops;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.transition.ViewGroupUtilsApi14;

import butterknife.BindView;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.loader.DisposableObserverAdapter;
import by.torsaro.schedulegrodno.screen.BaseController;
import by.torsaro.schedulegrodno.screen.NavigationCallback;
import by.torsaro.schedulegrodno.screen.VerticalFadeHandler;
import by.torsaro.schedulegrodno.screen.main.SectionImpl;
import by.torsaro.schedulegrodno.screen.stop.StopDetailController;
import by.torsaro.schedulegrodno.screen.stops.search.SearchStopsController;
import by.torsaro.schedulegrodno.widget.stoptype.StopTypeView;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;
import com.bluelinelabs.conductor.rxlifecycle2.ControllerEvent;

import java.util.ArrayList;

public class StopsController extends BaseController implements SectionImpl {

    /**
     * Bound by StopsController_ViewBinding, which also sets the clicks for btnAllStops and the
     * delete-recent image.
     */
    @BindView(R.id.containerRecently) public LinearLayout list;
    @BindView(R.id.scrollStops) public NestedScrollView scrollView;
    @BindView(R.id.btnAllStops) public TextView btnAllStops;

    public RecentlyStopsLoader loader;
    /**
     * Last loaded list; kept across view recreation so fillStops can rebuild rows at once.
     */
    public ArrayList<StopViewModel> stops;

    public StopsController() {
        super();
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this controller.
        setHasOptionsMenu(true);
        loader = new RecentlyStopsLoader(bindUntilEvent(ControllerEvent.DESTROY));
    }

    @Override
    public int getLayoutId() {
        return R.layout.stops;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.stops, menu);

        NavigationCallback callback = findFirstResponderFor(NavigationCallback.class);
        if (callback != null) {
            ViewGroupUtilsApi14.colorizeToolbarMenuIcon(callback.getToolbar(), R.id.actionSearchStops);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false lets other handlers process items other than search.
        if (item.getItemId() != R.id.actionSearchStops) {
            return false;
        }

        NavigationCallback callback = findFirstResponderFor(NavigationCallback.class);
        // The item is still consumed even when no navigation host is found.
        if (callback == null) return true;

        Router r = callback.getContentRouter();
        RouterTransaction transaction = RouterTransaction.with(new SearchStopsController());
        transaction.pushChangeHandler(new FadeChangeHandler(200));
        transaction.popChangeHandler(new FadeChangeHandler(150));
        r.pushController(transaction);

        return true;
    }

    @Override
    public void onViewsCreated(View view) {
        getSupportActivity().setTitle(R.string.title_stops);

        // Builds the all-stops button background: accent fill when selected or pressed, otherwise
        // the outlined drawable with a 2 dp accent stroke; the empty state set must be added last
        // because StateListDrawable uses the first matching state.
        Resources r = btnAllStops.getResources();
        int norm = Core.instance.styleManager.accentPalette.selected.color;

        ColorDrawable pressedDrawable = new ColorDrawable(norm);
        GradientDrawable normDrawable = (GradientDrawable) ResourcesCompat.getDrawable(r, R.drawable.bg_btn_all_stops, null);
        if (normDrawable != null) {
            normDrawable.setStroke(ViewGroupUtilsApi14.dpToPx(2, btnAllStops.getContext()), norm);

            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            stateListDrawable.addState(new int[]{}, normDrawable);

            ViewCompat.setBackground(btnAllStops, stateListDrawable);
            int textColor = Core.instance.styleManager.accentPalette.selected.textColor;
        }
        // Each emission replaces stops and redraws the rows; the second argument ties this
        // observer to view destruction, while the loader itself is tied to controller destruction.
        loader.subscribe(new DisposableObserverAdapter<ArrayList<StopViewModel>>() {
            @Override
            public void onNext(ArrayList<StopViewModel> vms) {
                stops = vms;
                fillStops();
            }
        }, bindUntilEvent(ControllerEvent.DESTROY_VIEW));
        // Shows the last known list right away when the view is rebuilt, before any new emission.
        if (stops != null) fillStops();
    }

    public final void fillStops() {
        // Rows are rebuilt from scratch, so a shorter list leaves no stale rows.
        list.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(list.getContext());
        int count = stops.size();
        for (int i=0; i<count; i++) {
            View view = inflater.inflate(R.layout.recently_stop_item, list, false);
            // The tag stores the row index that itemClickListener uses to look up stops.
            view.setTag(i);
            view.setOnClickListener(itemClickListener);
            StopViewModel stop = stops.get(i);
            StopTypeView stopType = view.findViewById(R.id.imageStopType);
            TextView textStopName = view.findViewById(R.id.textStopName);
            TextView textPointer = view.findViewById(R.id.textPointer);

            stopType.setStopType(stop.type);
            textStopName.setText(stop.name);
            textPointer.setText(stop.pointer);

            list.addView(view);
        }
    }

    @Override
    public void onReselect() {
        // Scrolls by minus the current offsets, returning to the top-left over 250 ms.
        scrollView.smoothScrollBy(0 - scrollView.getScrollX(),
                0 - scrollView.getScrollY(), 250);
    }

    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NavigationCallback callback = findFirstResponderFor(NavigationCallback.class);
            if (callback == null) return;
            // The index comes from the last fillStops, which stays valid since stops and rows are
            // replaced together.
            int position = (int) view.getTag();
            StopViewModel vm = stops.get(position);
            StopDetailController controller =
                    StopDetailController.newInstance(vm.id, vm.name, vm.pointer, vm.type);

            Router r = callback.getContentRouter();
            RouterTransaction transaction = RouterTransaction.with(controller);
            transaction.pushChangeHandler(new VerticalFadeHandler());
            transaction.popChangeHandler(new VerticalFadeHandler());
            r.pushController(transaction);
        }
    };
}
