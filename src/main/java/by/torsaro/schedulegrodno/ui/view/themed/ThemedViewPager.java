/*
 * Makes a ViewPager recolor its edge glow through GlowColorUtils, but only when it is built with
 * attributes, as in XML inflation.
 */
package by.torsaro.schedulegrodno.ui.view.themed;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;

import by.torsaro.schedulegrodno.utils.GlowColorUtils;

public class ThemedViewPager extends ViewPager {
    public ThemedViewPager(Context context) {
        super(context);
    }

    public ThemedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        GlowColorUtils.colorizePager(this);
    }
}
