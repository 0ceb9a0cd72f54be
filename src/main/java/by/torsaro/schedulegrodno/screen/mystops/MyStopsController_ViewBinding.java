/*
 * Connects MyStopsController to its inflated layout. The constructor looks up the toolbar, the
 * list, the empty view and the add button by id and assigns them to the controller's public
 * fields. It also wires the add button to open ConstructorController for creating a new stop.
 * unbind reverses all of this, and it must run once per constructor call, because a second call
 * throws.
 */
package by.torsaro.schedulegrodno.screen.mystops;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.screen.VerticalFadeHandler;
import by.torsaro.schedulegrodno.screen.constructor.ConstructorController;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MyStopsController_ViewBinding implements Unbinder {

    public MyStopsController target;
    public View fabAddMyStopView;

    public MyStopsController_ViewBinding(final MyStopsController target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field description if the id is missing from
        // the layout or has the wrong type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listMyStops, "field 'recyclerView'", RecyclerView.class);
        target.viewEmpty = Utils.findRequiredView(source, R.id.textEmpty, "field 'viewEmpty'");
        // The button view is kept in a field so that unbind can later remove its click listener.
        View fabAddMyStopView = Utils.findRequiredView(source, R.id.fabAddMyStop, "field 'fabAddNew' and method 'onNewClicked'");
        target.fabAddNew = Utils.castView(fabAddMyStopView, R.id.fabAddMyStop, "field 'fabAddNew'", FloatingActionButton.class);
        this.fabAddMyStopView = fabAddMyStopView;

        // DebouncingOnClickListener ignores a repeat click arriving before the previous one has
        // been processed, so a double tap pushes only one controller.
        fabAddMyStopView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                Router router = target.getRouter();
                Bundle bundle = new Bundle();
                // The task string tells ConstructorController which flow to run, here creating a
                // new saved stop.
                bundle.putString("argument_constructor_task", "task_my_stop_new");
                ConstructorController controller = new ConstructorController(bundle);
                router.pushController(RouterTransaction.with(controller)
                        .popChangeHandler(new VerticalFadeHandler())
                        .pushChangeHandler(new VerticalFadeHandler()).tag("ConstructorController"));
            }
        });
    }

    @Override
    public void unbind() {
        MyStopsController target = this.target;
        // target is cleared here and checked on entry, so a second unbind call is rejected instead
        // of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.recyclerView = null;
        target.viewEmpty = null;
        target.fabAddNew = null;

        // Removing the listener drops the anonymous class's reference to the controller held by
        // the button view.
        fabAddMyStopView.setOnClickListener(null);
        fabAddMyStopView = null;
    }
}
