/*
 * One page of routes for a single route type, which is read from the bundle. The page shows routes
 * through RoutesListAdapter and forwards taps to the first OnRouteSelectedListener responder, as a
 * grid or a list selection. Its data comes from the RoutesLoader that the parent
 * RoutesPagerController keeps for this type. Each new view subscribes a fresh observer until
 * DESTROY_VIEW. Grid or list mode follows the pager's type switcher, and the grid column count is
 * set from the screen width whenever the view is created.
 */
package by.torsaro.schedulegrodno.screen.routes.list;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import butterknife.BindView;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.loader.DisposableObserverAdapter;
import by.torsaro.schedulegrodno.screen.BaseController;
import by.torsaro.schedulegrodno.screen.routes.OnRouteSelectedListener;
import by.torsaro.schedulegrodno.screen.routes.RouteViewModel;
import by.torsaro.schedulegrodno.screen.routes.pager.RoutesPagerController;
import by.torsaro.schedulegrodno.widget.BaseRecyclerAdapter;

import com.bluelinelabs.conductor.rxlifecycle2.ControllerEvent;

import io.reactivex.Observer;

import java.util.ArrayList;

public class RoutesListController extends BaseController {

  @BindView(R.id.recyclerView)
  public RecyclerView recyclerView;

  private int type;
  private int columnCount;
  public RoutesListAdapter adapter;

  /**
   * Reads adapter.grid at tap time, so the callback matches the mode currently shown.
   */
  private BaseRecyclerAdapter.ItemClickListener listener = new BaseRecyclerAdapter.ItemClickListener() {
    @Override
    public void onItemClick(int pos) {
      OnRouteSelectedListener listener = findFirstResponderFor(OnRouteSelectedListener.class);
      if (listener == null) return;

      RouteViewModel model = adapter.items.get(pos);
      if (adapter.grid) listener.onGridSelected(model);
      else listener.onListSelected(model);
    }
  };

  public RoutesListController(Bundle args) {
    super(args);

    type = args.getInt("type");
    // The adapter is created once and kept across view recreation, so its items remain while a new
    // view subscribes again.
    adapter = new RoutesListAdapter(listener);
  }

  @Override
  public int getLayoutId() {
    return R.layout.routes_list;
  }

  @Override
  public void onDestroyView(@NonNull View view) {
    // Detaching the adapter and layout manager keeps the retained adapter from staying attached to
    // a destroyed RecyclerView.
    recyclerView.setAdapter(null);
    recyclerView.setLayoutManager(null);

    unbinder.unbind();
    unbinder = null;
  }

  @Override
  public void onViewsCreated(@NonNull View view) {
    DisplayMetrics dm = new DisplayMetrics();

    Activity activity = getActivity();
    if (activity != null) {
      activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

      int desiredWidth = ViewGroupUtilsApi14.dpToPx(76, view.getContext()); // 76dp - min width
      // If dpToPx(76) returns 228 px, a 1080 px wide screen gives 1080 / 228 = 4 columns. Integer
      // division drops the remainder.
      columnCount = dm.widthPixels / desiredWidth;
    }
    else columnCount = 4;   // default column count without an activity

    RoutesPagerController pager = (RoutesPagerController) getParentController();
    // The column count must already be set here, because grid mode builds its GridLayoutManager
    // from it.
    if (pager != null) updateViewType(view, pager.typeSwitcher.type);

    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(adapter);

    RoutesLoader loader = getLoader();
    if (loader != null)
      loader.subscribe(subscriber(), bindUntilEvent(ControllerEvent.DESTROY_VIEW));
  }

  public void updateViewType(@NonNull View view, int what) {
    // 0 - grid, 1 - list
    switch (what) {
      case 0:
        recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), columnCount));
        adapter.grid = true;
        adapter.notifyDataSetChanged();
        break;
      case 1:
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        adapter.grid = false;
        adapter.notifyDataSetChanged();
        break;
    }
  }

  private RoutesLoader getLoader() {
    RoutesPagerController pager = (RoutesPagerController) getParentController();
    if (pager == null) return null;

    SparseArray<RoutesLoader> routesLoaders = pager.routesLoaders;
    // Returns null when the pager has no loader map or no loader for this type, and then nothing
    // is subscribed.
    return routesLoaders == null ? null : routesLoaders.get(type);
  }

  /**
   * Left empty, so no saved view state is applied when the view is restored.
   */
  @Override
  public void onRestoreViewState(View view, Bundle bundle) {}

  /**
   * A new observer for each view: an observer completed at DESTROY_VIEW can't subscribe again.
   */
  private Observer<ArrayList<RouteViewModel>> subscriber() {
    // Each emission replaces the whole item list and rebinds every row.
    return new DisposableObserverAdapter<ArrayList<RouteViewModel>>() {
      @Override
      public void onNext(ArrayList<RouteViewModel> list) {
        adapter.items = list;
        adapter.notifyDataSetChanged();
      }
    };
  }
}
