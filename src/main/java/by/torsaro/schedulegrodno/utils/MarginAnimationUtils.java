/*
 * Slides a view in or out vertically over 150 ms by animating its top margin between zero and
 * minus its own height.
 */
package by.torsaro.schedulegrodno.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

/**
 * Utils for changing top margin of views
 */

public class MarginAnimationUtils {

    public static void make(final View view, boolean in) {
        ValueAnimator animator = ValueAnimator.ofFloat();
        if (in) {
            animator.setFloatValues(1, 0);
        } else {
            animator.setFloatValues(0, 1);
        }
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(150);

        // The view's layout params must be MarginLayoutParams, or this cast throws
        // ClassCastException.
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        // Read once at start, so the view must already be laid out; a zero height keeps the margin
        // at 0.
        final int height = view.getHeight();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float offset = ((Float) animation.getAnimatedValue()).floatValue();

                // Offset 1 pushes the view fully above its slot. With height 200 and offset 0.5,
                // the margin is -100.
                layoutParams.topMargin = (int) (-1 * offset * height);
                view.requestLayout();
            }
        });

        animator.start();
    }

}
