package by.torsaro.schedulegrodno.screen.routes.pager;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import by.torsaro.schedulegrodno.screen.routes.list.RoutesListController;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import java.util.ArrayList;

/**
 * One page per route type, each page a child router of the host whose root is the
 * RoutesListController of that type. The host fills types, titles and attached, then notifies.
 */
public class RoutesPagerAdapter extends PagerAdapter {

  public final Controller host;

  public ArrayList<Integer> types;

  public ArrayList<String> titles;

  /**
   * Per page: its router already holds the list of the current types. A new type list clears it,
   * so every page gets a new list bound to the new loaders.
   */
  public boolean[] attached;

  /**
   * Routers of the pages the pager holds now, by page.
   */
  public SparseArray<Router> visibleRouters = new SparseArray<>();

  public RoutesPagerAdapter(Controller host) {
    this.host = host;
  }

  @Override
  public int getCount() {
    return types == null ? 0 : types.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return titles.get(position);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // A router found again (new pager view) is rebound by getChildRouter and keeps its list.
    Router router = host.getChildRouter(container, "RoutesPagerAdapter_" + position);
    if (!attached[position]) {
      Bundle args = new Bundle();
      args.putInt("type", types.get(position));
      router.setRoot(RouterTransaction.with(new RoutesListController(args)));
      attached[position] = true;
    }
    visibleRouters.put(position, router);
    return router;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    visibleRouters.remove(position);
    // Only a page that no longer exists drops its router; the others keep their lists for the
    // next pager view or the next type list.
    if (position >= getCount()) {
      host.removeChildRouter((Router) object);
    }
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    for (RouterTransaction transaction : ((Router) object).getBackstack()) {
      if (transaction.controller().getView() == view) {
        return true;
      }
    }
    return false;
  }

  /**
   * Every page is rebuilt on notifyDataSetChanged, since a new type list can move any type.
   */
  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }
}
