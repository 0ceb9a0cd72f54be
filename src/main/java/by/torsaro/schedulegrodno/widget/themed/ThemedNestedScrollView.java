/*
 * Tints a nested scroll view's overscroll glows with the app's selected primary colour. The
 * constructor reads the colour from the shared core style manager. It then calls the parent's
 * private glow-setup method by reflection, reads the top and bottom edge-effect fields and passes
 * each to a helper with that colour. Any reflection error or missing class is printed, and the
 * view keeps its default glows.
 */
package by.torsaro.schedulegrodno.widget.themed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EdgeEffect;

import androidx.core.widget.NestedScrollView;
import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.Core;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ThemedNestedScrollView extends NestedScrollView {

    public ThemedNestedScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        int color = Core.instance.styleManager.primaryPalette.selected.color;
        try {
            // This call runs before the field reads below, so those reads see the edge effects
            // that the private method sets up.
            for (String meth : new String[]{"ensureGlows"}) {
                Method m = NestedScrollView.class.getDeclaredMethod(meth);
                m.setAccessible(true);
                m.invoke(this);
            }
            for (String name : new String[]{"mEdgeGlowTop", "mEdgeGlowBottom"}) {
                Field field = NestedScrollView.class.getDeclaredField(name);
                field.setAccessible(true);
                EdgeEffect edgeEffect = (EdgeEffect) field.get(this);
                ViewGroupUtilsApi14.setEdgeEffectColor(edgeEffect, color);
            }
        } catch (Exception | NoClassDefFoundError e) { e.printStackTrace(); }
    }
}
