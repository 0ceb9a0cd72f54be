/*
 * Connects StopsController's views after its layout is inflated and wires two clicks: the
 * all-stops button pushes AzStopsController with vertical fade transitions, and the delete image
 * removes every row of recently_stops on an io thread. Deleting through the SqlBrite database
 * notifies the recently_stops query, so the loader emits an empty list and the controller redraws.
 * unbind clears the controller's view fields and click listeners and may run only once.
 */
package by.torsaro.schedulegrodno.screen.stops;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.screen.NavigationCallback;
import by.torsaro.schedulegrodno.screen.VerticalFadeHandler;
import by.torsaro.schedulegrodno.screen.stops.az.AzStopsController;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class StopsController_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind then fails.
   */
  public StopsController target;

  public View btnAllStopsView;
  public View imageDeleteRecentView;

  public StopsController_ViewBinding(final StopsController target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name if the id is missing or the view has
    // another type.
    target.list = Utils.findRequiredViewAsType(source, R.id.containerRecently, "field 'list'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollStops, "field 'scrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.btnAllStops, "field 'btnAllStops' and method 'clickAllStops'");
    target.btnAllStops = Utils.castView(view, R.id.btnAllStops, "field 'btnAllStops'", TextView.class);
    btnAllStopsView = view;
    // Debouncing listeners ignore a second click posted in the same frame, so a double tap pushes
    // one controller.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NavigationCallback callback = target.findFirstResponderFor(NavigationCallback.class);
        if (callback == null) return;

        Router r = callback.getContentRouter();
        RouterTransaction transaction = RouterTransaction.with((new AzStopsController()));
        transaction.pushChangeHandler(new VerticalFadeHandler());
        transaction.popChangeHandler(new VerticalFadeHandler());
        r.pushController(transaction);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageDeleteRecent, "method 'clickDeleteRecent'");
    imageDeleteRecentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // clears the recently opened stops off the main thread
        Completable.fromRunnable(new Runnable() {
          @Override
          public void run() {
            // A null where clause deletes all rows.
            DatabaseManager.getDb().delete("recently_stops", null);
          }
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe();
      }
    });
  }

  @Override
  public void unbind() {
    StopsController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.scrollView = null;
    target.btnAllStops = null;

    // Listeners are removed so the views no longer hold references to this binding and its
    // controller.
    btnAllStopsView.setOnClickListener(null);
    btnAllStopsView = null;
    imageDeleteRecentView.setOnClickListener(null);
    imageDeleteRecentView = null;
  }
}
