/*
 * Keeps a view just below an AppBarLayout in a CoordinatorLayout. layoutDependsOn marks any
 * AppBarLayout sibling as a dependency, and the coordinator then calls onDependentViewChanged each
 * time that bar moves or resizes.
 */
package by.torsaro.schedulegrodno.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class AppElevationBehavior extends CoordinatorLayout.Behavior<View>{

    public AppElevationBehavior(){
        super();
    }

    @SuppressWarnings("unused")
    public AppElevationBehavior(Context context, AttributeSet attributeSet){
	super(context, attributeSet);
    }

    @SuppressWarnings("unused")
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;

    }

    @SuppressWarnings("unused")
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            // Translation adds to the laid-out position, so a child laid out at top 0 with a bar
            // bottom of 168 px is drawn 168 px down, right under the bar. Returning true tells the
            // coordinator the child changed.
            child.setTranslationY(dependency.getBottom());
            return true;
        }
        return false;
    }
}
