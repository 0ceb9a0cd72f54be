/*
 * Hosts the routes screen as a tabbed pager with one page per active transport type, plus menu
 * actions for route search and for switching between list and grid. When views are created it
 * takes the TabLayout from a TabLayoutHolder responder, links it to the ViewPager and subscribes
 * to RoutesTypeLoader. Each emitted list of types replaces the per-type RoutesLoader set and
 * refreshes the RoutesPagerAdapter pages and titles. The view toggle flips the shared
 * RoutesTypeSwitcher mode, stores it in preferences and pushes it to the top controller of every
 * child router. onDestroyView detaches the adapter and tab link before unbinding views.
 */
package by.torsaro.schedulegrodno.screen.routes.pager;

import android.graphics.drawable.ColorDrawable;
import android.content.res.Resources;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.loader.DisposableObserverAdapter;
import by.torsaro.schedulegrodno.screen.BaseController;
import by.torsaro.schedulegrodno.screen.NavigationCallback;
import by.torsaro.schedulegrodno.screen.main.SectionImpl;
import by.torsaro.schedulegrodno.screen.routes.list.RoutesListController;
import by.torsaro.schedulegrodno.screen.routes.list.RoutesLoader;
import by.torsaro.schedulegrodno.screen.routes.search.SearchRoutesController;
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;
import com.bluelinelabs.conductor.rxlifecycle2.ControllerEvent;
import com.google.android.material.tabs.TabLayout;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

public class RoutesPagerController extends BaseController
    implements SectionImpl {

  /**
   * Transport type codes from the latest loader emission, in emitted order; null until the first
   * emission arrives.
   */
  public ArrayList<Integer> types;

  /**
   * One RoutesLoader per type code, keyed by that code; rebuilt on every emission after the
   * previous loaders' subscriptions are disposed.
   */
  public SparseArray<RoutesLoader> routesLoaders;

  @BindView(R.id.viewPager) public ViewPager viewPager;

  public TabLayout tabLayout;
  public RoutesPagerAdapter pagerAdapter = new RoutesPagerAdapter(this);
  /**
   * Its constructor transformer ends at DESTROY, while the subscribe call in onViewsCreated passes
   * its own DESTROY_VIEW transformer.
   */
  public RoutesTypeLoader typeLoader = new RoutesTypeLoader(bindUntilEvent(ControllerEvent.DESTROY));
  /**
   * The starting mode is read from preferences when this controller is constructed, defaulting to
   * LIST.
   */
  public RoutesTypeSwitcher typeSwitcher = new RoutesTypeSwitcher(new RoutesTypeSwitcher.RoutesTypeChangeListener() {});

  {
    // Without this the controller's onCreateOptionsMenu and onOptionsItemSelected are not invoked.
    setHasOptionsMenu(true);
  }

  @Override
  public int getLayoutId() {
    return R.layout.routes_pager;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.routes, menu);
    // Gives the toggle the icon and title of the current mode before it is tinted.
    typeSwitcher.apply(menu.findItem(R.id.actionRoutesView));

    // Tint routes view icon
    final NavigationCallback navigationCallback = findFirstResponderFor(NavigationCallback.class);
    // Tinting needs the toolbar, so it is skipped when no NavigationCallback responder exists.
    if (navigationCallback != null) {
      ViewGroupUtilsApi14.colorizeToolbarMenuIcon(navigationCallback.getToolbar(), R.id.actionRoutesView);
      ViewGroupUtilsApi14.colorizeToolbarMenuIcon(navigationCallback.getToolbar(), R.id.actionRoutesSearch);
    }
  }

  @Override
  public void onDestroyView(View view) {
    // Order matters: the adapter and tab link are detached while viewPager and tabLayout are still
    // set, because unbind nulls viewPager and tabLayout is nulled just before it.
    viewPager.setAdapter(null);
    tabLayout.setupWithViewPager(null);
    tabLayout = null;
    unbinder.unbind();
    unbinder = null;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.actionRoutesSearch: {
        final NavigationCallback navigationCallback = findFirstResponderFor(NavigationCallback.class);
        // Returns true even when no NavigationCallback is found, so the click counts as handled
        // without any navigation.
        if (navigationCallback != null) {
          final Router router = navigationCallback.getContentRouter();
          final SearchRoutesController controller = new SearchRoutesController();
          final RouterTransaction transaction = RouterTransaction.with(controller);
          // Search fades in over 200 ms when pushed and fades out over 150 ms when popped.
          transaction.pushChangeHandler(new FadeChangeHandler(200));
          transaction.popChangeHandler(new FadeChangeHandler(150));
          router.pushController(transaction);
        }
        return true;
      }
      case R.id.actionRoutesView: {
        // Flips LIST (0) to GRID (1) and GRID to LIST; any other stored value becomes LIST.
        typeSwitcher.type = typeSwitcher.type == RoutesTypeSwitcher.Type.LIST
            ? RoutesTypeSwitcher.Type.GRID : RoutesTypeSwitcher.Type.LIST;
        // The icon is refreshed first, then the mode is saved under routes_list_type, the same key
        // RoutesTypeSwitcher reads its starting mode from.
        typeSwitcher.apply(item);

        ((PreferencesSettings) Core.instance.settings).edit()
            .putInt("routes_list_type", typeSwitcher.type)
            .apply();

        final RoutesTypeSwitcher.RoutesTypeChangeListener listener = typeSwitcher.listener;
        if (listener != null) {
          // Update the view type of the top controller on each page
          for (Router childRouter : getChildRouters()) {
            // Only the top of each child backstack is updated, and it is cast to
            // RoutesListController, so every child router needs a non-empty backstack topped by
            // one; controllers without a view are skipped.
            final List<RouterTransaction> backstack = childRouter.getBackstack();
            final RoutesListController controller =
                (RoutesListController) backstack.get(backstack.size() - 1).controller();
            final View controllerView = controller.getView();
            if (controllerView != null) {
              controller.updateViewType(controllerView, typeSwitcher.type);
            }
          }
        }

        // Tint routes view icon
        final NavigationCallback navigationCallback = findFirstResponderFor(NavigationCallback.class);
        if (navigationCallback != null) {
          ViewGroupUtilsApi14.colorizeToolbarMenuIcon(navigationCallback.getToolbar(), R.id.actionRoutesView);
        }
        return true;
      }
      default:
        return false;
    }
  }

  /**
   * Scrolls each page's list back to the top, using the first controller in each backstack rather
   * than the top one. The loop stops entirely at the first page with no visible router or an empty
   * backstack, so later pages are not scrolled.
   */
  @Override public void onReselect() {
    final int count = pagerAdapter.getCount();
    for (int page = 0; page < count; page++) {
      final Router router = pagerAdapter.visibleRouters.get(page);
      if (router == null) {
        return;
      }
      final List<RouterTransaction> backstack = router.getBackstack();
      if (backstack.size() == 0) {
        return;
      }
      final RecyclerView recyclerView =
          ((RoutesListController) backstack.get(0).controller()).recyclerView;
      if (recyclerView != null) {
        recyclerView.smoothScrollToPosition(0);
      }
    }
  }

  @Override
  public void onViewsCreated(View view) {
    // tabLayout comes from the first responder implementing TabLayoutHolder; the setup below uses
    // it without a null check, so one must be found.
    final TabLayoutHolder tabLayoutHolder = findFirstResponderFor(TabLayoutHolder.class);
    if (tabLayoutHolder != null) {
      tabLayout = tabLayoutHolder.getTabLayout();
    }

    getSupportActivity().setTitle(R.string.title_routes);

    tabLayout.setupWithViewPager(viewPager);
    viewPager.setAdapter(pagerAdapter);
    // An 8 dp gap between pages, filled below with the theme's colorDivider colour.
    viewPager.setPageMargin(ViewGroupUtilsApi14.dpToPx(8, view.getContext()));

    final TypedValue value = new TypedValue();
    getActivity().getTheme().resolveAttribute(R.attr.colorDivider, value, true);
    final int pageMarginDrawableColor = value.data;
    viewPager.setPageMarginDrawable(new ColorDrawable(pageMarginDrawableColor));

    // Bound to DESTROY_VIEW, so this subscription ends with the view and a new one is made on the
    // next view creation.
    typeLoader.subscribe(new DisposableObserverAdapter<List<Integer>>() {
      @Override
      public void onNext(List<Integer> t) {
        // The cast requires the loader to emit an ArrayList.
        types = (ArrayList<Integer>) t;

        // Stop loaders
        if (routesLoaders != null && routesLoaders.size() > 0) {
          for (int i = 0; i < routesLoaders.size(); i++) {
            final int type = routesLoaders.keyAt(i);
            final RoutesLoader loader = routesLoaders.get(type);
            // Both subscriptions of each old loader are disposed before the map is cleared and
            // rebuilt for the new type list.
            if (!loader.viewSubscription.isDisposed()) {
              loader.viewSubscription.dispose();
            }
            if (!loader.sourceSubscription.isDisposed()) {
              loader.sourceSubscription.dispose();
            }
          }
          routesLoaders.clear();
        }

        // Create routes loaders
        routesLoaders = new SparseArray<>(types.size());
        for (int type : types) {
          // Each loader gets its own DESTROY-bound transformer, so it can outlive the current
          // view.
          LifecycleTransformer lifecycleTransformer = bindUntilEvent(ControllerEvent.DESTROY);
          final RoutesLoader routesLoader = new RoutesLoader(type, lifecycleTransformer);
          routesLoaders.put(type, routesLoader);
        }

        // Enable page caching
        viewPager.setOffscreenPageLimit(types.size());

        // Notify pager about changes
        final Resources resources = getResources();
        pagerAdapter.types = types;
        pagerAdapter.titles = new ArrayList<>(types.size());
        pagerAdapter.attached = new boolean[types.size()];
        // Example: types [0, 2] give the titles bus and tram, an offscreen limit of 2 and an
        // attached array of length 2; codes above 3 get the unknown title.
        for (int type : types) {
          final int titleRes;
          switch (type) {
            case 0:
              titleRes = R.string.transport_bus;
              break;
            case 1:
              titleRes = R.string.transport_trolleybus;
              break;
            case 2:
              titleRes = R.string.transport_tram;
              break;
            case 3:
              titleRes = R.string.transport_metro;
              break;
            default:
              titleRes = R.string.transport_unknown;
              break;
          }
          pagerAdapter.titles.add(resources.getString(titleRes));
        }
        // Called only after types, titles and attached all match the new list.
        pagerAdapter.notifyDataSetChanged();
      }
    }, bindUntilEvent(ControllerEvent.DESTROY_VIEW));
  }

  /**
   * Looked up with findFirstResponderFor to supply the TabLayout this pager links to.
   */
  public interface TabLayoutHolder {

    TabLayout getTabLayout();

  }
}
