/*
 * Tints a view pager's left and right overscroll edges with the selected primary colour from the
 * shared core style manager, once, when the pager is constructed.
 */
package by.torsaro.schedulegrodno.widget.themed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EdgeEffect;

import androidx.transition.ViewGroupUtilsApi14;
import androidx.viewpager.widget.ViewPager;

import by.torsaro.schedulegrodno.Core;

import java.lang.reflect.Field;

public class ThemedViewPager extends ViewPager {

    public ThemedViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        int color = Core.instance.styleManager.primaryPalette.selected.color;
        try {
            // Both private edge fields are read by reflection and recoloured; a missing field or
            // class is caught and printed, and the default colours stay.
            for (String name : new String[]{"mRightEdge", "mLeftEdge"}) {
                Field field = ViewPager.class.getDeclaredField(name);
                field.setAccessible(true);
                EdgeEffect edgeEffect = (EdgeEffect) field.get(this);
                ViewGroupUtilsApi14.setEdgeEffectColor(edgeEffect, color);
            }
        } catch (Exception | NoClassDefFoundError e) { e.printStackTrace(); }
    }
}
