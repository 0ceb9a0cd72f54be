/*
 * Connects the search controller's fields to views in the inflated layout and attaches three
 * listeners: the back image calls the router's handleBack, the clear image empties the search
 * field, and touching the touch-handler view calls ViewGroupUtilsApi14.hide on the field. unbind
 * nulls the controller's fields and removes the listeners; a second call throws.
 */
package by.torsaro.schedulegrodno.screen.stops.search;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;

public class SearchStopsController_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    public SearchStopsController target;

    /**
     * Views that received listeners, kept so unbind can remove those listeners.
     */
    public View view7f09011a;
    public View view7f090117;
    public View view7f090283;

    @UiThread
    @SuppressLint("ClickableViewAccessibility")
    public SearchStopsController_ViewBinding(final SearchStopsController target, View source) {
        this.target = target;

        View view;
        // The findRequired calls fail if the layout lacks the id, naming the field or method in
        // the message.
        target.viewStatusBar = Utils.findRequiredView(source, R.id.viewStatusBar, "field 'viewStatusBar'");
        target.editSearch = Utils.findRequiredViewAsType(source, R.id.editSearch, "field 'editSearch'", EditText.class);
        target.textEmpty = Utils.findRequiredViewAsType(source, R.id.textSearchMessage, "field 'textEmpty'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listSearch, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.imageBack, "method 'backClick'");
        view7f090117 = view;
        // DebouncingOnClickListener ignores clicks arriving too soon after one already handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getRouter().handleBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.imageClear, "method 'clearClick'");
        view7f09011a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.editSearch.setText("");
            }
        });
        view7f090283 = view = Utils.findRequiredView(source, R.id.viewTouchHandler, "method 'touchHandler'");
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewGroupUtilsApi14.hide(target.editSearch);
                // Returning false leaves the event unconsumed, so dispatch continues as usual.
                return false;
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchStopsController target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewStatusBar = null;
        target.editSearch = null;
        target.textEmpty = null;
        target.recyclerView = null;

        view7f090117.setOnClickListener(null);
        view7f090117 = null;
        view7f09011a.setOnClickListener(null);
        view7f09011a = null;
        view7f090283.setOnTouchListener(null);
        view7f090283 = null;
    }
}
