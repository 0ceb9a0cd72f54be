/*
 * Implements ButterKnife's Unbinder for MainController. The constructor looks up each bound view
 * by id in the source view and stores it in the matching public field, and unbind sets those
 * fields to null again. findRequiredViewAsType fails when a view is missing or has another type,
 * and the quoted field name goes into that error.
 */
package by.torsaro.schedulegrodno.screen;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.widget.bottom.BottomBar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

public class MainController_ViewBinding implements Unbinder {
    public MainController target;

    public MainController_ViewBinding(MainController target, View source) {
        this.target = target;

        target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'drawer'", DrawerLayout.class);
        target.navigation = Utils.findRequiredViewAsType(source, R.id.navigationSide, "field 'navigation'", NavigationView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBarLayout'", AppBarLayout.class);
        target.sectionContainer = Utils.findRequiredViewAsType(source, R.id.sectionContainer, "field 'sectionContainer'", ViewGroup.class);
        target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomNavigation'", BottomBar.class);
    }

    @Override
    public void unbind() {
        MainController target = this.target;
        // target is cleared on the first unbind, so a second call throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.drawer = null;
        target.navigation = null;
        target.toolbar = null;
        target.appBarLayout = null;
        target.sectionContainer = null;
        target.bottomNavigation = null;
    }
}
