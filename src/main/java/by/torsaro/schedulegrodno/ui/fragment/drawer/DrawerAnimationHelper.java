/*
 * Animates the toolbar icon between hamburger and back arrow by feeding slide offsets from a 500
 * ms decelerating ValueAnimator into DrawerHelper.onDrawerSlide. arrowShown records the current
 * target, so each direction runs only when it would change the icon.
 */
package by.torsaro.schedulegrodno.ui.fragment.drawer;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

public class DrawerAnimationHelper {

    /**
     * False means the hamburger is showing, which is the state before any animation runs.
     */
    private boolean arrowShown = false;
    private ValueAnimator animator;
    private DrawerHelper drawerHelper;

    public DrawerAnimationHelper(DrawerHelper drawerHelper) {
        this.drawerHelper = drawerHelper;
    }

    public void showBackArrowWithAnimation() {
        // Prevents replaying when the arrow is already shown. The hamburger direction has the same
        // guard and runs from 1 to 0.
        if (arrowShown) {
            return;
        }

        arrowShown = true;
        animateSlide(0, 1);
    }

    public void showHamburgerWithAnimation() {
        if (!arrowShown) {
            return;
        }

        arrowShown = false;
        animateSlide(1, 0);
    }

    private void animateSlide(int start, int end) {
        // One animator is created on first use and then reused. Later calls only replace its start
        // and end values before starting it again.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(start, end);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float slideOffset = (Float) valueAnimator.getAnimatedValue();
                    drawerHelper.onDrawerSlide(slideOffset);
                }
            });
        } else {
            animator.setFloatValues(start, end);
        }

        animator.start();
    }
}
