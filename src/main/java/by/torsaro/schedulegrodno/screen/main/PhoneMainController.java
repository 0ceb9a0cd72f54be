/*
 * Phone layout of the main screen, which hands its tab bar and toolbar to route screens through
 * getters and opens route screens when their callbacks fire. A grid pick shows a direction chooser
 * as the only controller of a child router in the overlay container. A list pick pushes a details
 * screen on the router that hosts this controller. The tab bar is visible only while navigation
 * index 2 is selected. After each visibility change, a posted runnable moves the elevation view to
 * the app bar's bottom.
 */
package by.torsaro.schedulegrodno.screen.main;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.style.palette.Palette;
import by.torsaro.schedulegrodno.screen.MainController;
import by.torsaro.schedulegrodno.screen.NavigationCallback;
import by.torsaro.schedulegrodno.screen.VerticalFadeHandler;
import by.torsaro.schedulegrodno.screen.route.RouteDetailsController;
import by.torsaro.schedulegrodno.screen.routes.RouteViewModel;
import by.torsaro.schedulegrodno.screen.routes.directions.HideDirectionHandler;
import by.torsaro.schedulegrodno.screen.routes.directions.SelectDirectionController;
import by.torsaro.schedulegrodno.screen.routes.directions.ShowDirectionsHandler;
import by.torsaro.schedulegrodno.screen.routes.pager.RoutesPagerController;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.google.android.material.tabs.TabLayout;

public class PhoneMainController extends MainController
    implements RoutesPagerController.TabLayoutHolder, NavigationCallback {

  @BindView(R.id.tabRoutes) public TabLayout tabLayout;
  @BindView(R.id.elevationApp) public View appElevation;
  @BindView(R.id.overlayContainer) public ViewGroup overlayContainer;

  /**
   * Posted rather than called directly, so the app bar's bottom is read on a later UI-thread pass
   * than the visibility change. It does nothing while appBarLayout is null.
   */
  public Runnable updateElevationRunnable =
      new Runnable() {
        @Override
        public void run() {
          if (appBarLayout != null) {
            appElevation.setTranslationY(appBarLayout.getBottom());
          }
        }
      };

  public PhoneMainController() {
    setHasOptionsMenu(true);
  }

  @Override
  public Router getContentRouter() {
    return getRouter();
  }

  @Override
  public Router getOverlayRouter() {
    return getChildRouter(overlayContainer);
  }

  @Override
  public TabLayout getTabLayout() {
    return tabLayout;
  }

  @Override
  public Toolbar getToolbar() {
    return toolbar;
  }

  @Override
  public void onGridSelected(RouteViewModel model) {
    Router router = getChildRouter(overlayContainer);
    // Lets back pop the chooser even though it is the router's root, leaving the overlay empty.
    router.setPopsLastView(true);

    Bundle args = new Bundle();
    // The model travels in the Bundle as a Serializable.
    args.putSerializable("args_route_model", model);

    SelectDirectionController controller = new SelectDirectionController(args);
    RouterTransaction transaction = RouterTransaction.with(controller);
    transaction.pushChangeHandler(new ShowDirectionsHandler());
    transaction.popChangeHandler(new HideDirectionHandler());
    // setRoot replaces whatever the overlay held, so a second grid pick swaps the chooser instead
    // of stacking another.
    router.setRoot(transaction);
  }

  @Override
  public void onListSelected(RouteViewModel model) {
    Router router = this.getRouter();
    RouterTransaction transaction =
        RouterTransaction.with(RouteDetailsController.newInstance(model));
    transaction.pushChangeHandler(new VerticalFadeHandler());
    transaction.popChangeHandler(new VerticalFadeHandler());
    // Stacks the details screen above this controller on its hosting router, with the same
    // vertical fade for push and pop.
    router.pushController(transaction);
  }

  @Override
  public void onRestoreViewState(View view, Bundle savedViewState) {
    Integer selectedItemPosition = bottomNavigation.getSelectedItemPosition();
    // A null position falls back to index 0, which hides the tab bar.
    int selectedNavId = selectedItemPosition == null ? 0 : selectedItemPosition;
    showHide(selectedNavId);
  }

  @Override
  public void select(int index) {
    // The parent's selection logic runs first; then the tab bar follows the new index.
    super.select(index);
    showHide(index);
  }

  public final void showHide(int selectedNavId) {
    // Only index 2 shows the tab bar. For example, select(2) makes it VISIBLE, while select(0) or
    // select(3) make it GONE, which also removes its space from the layout.
    if (selectedNavId == 2) {
      tabLayout.setVisibility(View.VISIBLE);
    } else {
      tabLayout.setVisibility(View.GONE);
    }
    tabLayout.post(updateElevationRunnable);
  }

  @Override
  public void onViewsCreated(View view) {
    super.onViewsCreated(view);
    final Palette primaryPalette = Core.instance.styleManager.primaryPalette;
    tabLayout.setBackgroundColor(primaryPalette.selected.color);
    tabLayout.setSelectedTabIndicatorColor(
        Core.instance.styleManager.accentPalette.selected.color);
    // Tab text colors change only for a black-text primary palette: the dark inactive color for
    // normal tabs and black for the selected tab. Otherwise the layout's defaults stay.
    if (primaryPalette.selected.textColor == Color.BLACK) {
      tabLayout.setTabTextColors(
          tabLayout.getResources().getColor(R.color.inactiveTabTextColorDark), Color.BLACK);
    }
  }
}
