/*
 * Binds the global search screen's views into a GlobalSearchController and attaches its input
 * handlers, then reverses all of that in unbind. The constructor looks up four required views from
 * the inflated layout and stores them in the controller's fields. It then hooks three more views:
 * a tap on the back image calls the router's handleBack, a tap on the clear image empties the
 * search text, and touches on the touch-handler view call ViewGroupUtilsApi14.hide with the search
 * field. unbind detaches these listeners and nulls every stored reference, and it may run only
 * once per binding.
 */
package by.torsaro.schedulegrodno.screen.globalsearch;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;

public class GlobalSearchController_ViewBinding implements Unbinder {
  public GlobalSearchController target;

  /**
   * The three views that get listeners are kept here so that unbind can remove those listeners
   * later.
   */
  public View view7f090117;

  public View view7f09011a;

  public View view7f090283;

  @SuppressLint("ClickableViewAccessibility")
  public GlobalSearchController_ViewBinding(final GlobalSearchController target, View source) {
    this.target = target;

    View view;
    // Butterknife's findRequiredView fails with an exception naming the field if the layout lacks
    // the id, so the bound layout must contain every one of these views.
    target.viewStatusBar = Utils.findRequiredView(source, R.id.viewStatusBar, "field 'viewStatusBar'");
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.editSearch, "field 'editSearch'", EditText.class);
    target.textEmpty = Utils.findRequiredViewAsType(source, R.id.textSearchMessage, "field 'textEmpty'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listSearch, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.imageBack, "method 'backClick'");
    view7f090117 = view;
    // The debouncing listener drops a second click that arrives before the first has finished
    // dispatching, so a double tap triggers only one back navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getRouter().handleBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageClear, "method 'clearClick'");
    view7f09011a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editSearch.setText("");
      }
    });
    view = Utils.findRequiredView(source, R.id.viewTouchHandler, "method 'touchHandler'");
    view7f090283 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Hides the keyboard and lets the touch pass through
        ViewGroupUtilsApi14.hide(target.editSearch);
        return false;
      }
    });
  }

  @Override
  public void unbind() {
    GlobalSearchController target = this.target;
    // A second unbind finds target already null and throws, because the first call cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatusBar = null;
    target.editSearch = null;
    target.textEmpty = null;
    target.recyclerView = null;

    // Listeners are removed before the view references are nulled, since afterwards there would be
    // nothing left to remove them from.
    view7f090117.setOnClickListener(null);
    view7f090117 = null;
    view7f09011a.setOnClickListener(null);
    view7f09011a = null;
    view7f090283.setOnTouchListener(null);
    view7f090283 = null;
  }
}
