/*
 * Provides a Conductor change handler that animates a screen change as a circle centred on the
 * view with id viewId. On push the new view grows from that view's half width out to the farthest
 * corner; on pop the old view shrinks back to it. viewId is written into the handler's bundle, so
 * the same animation works after state restore. Before Lollipop it uses fades instead; when either
 * view is null, or the view is not found, it returns an empty animator that ends at once.
 */
package by.torsaro.schedulegrodno.screen;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bluelinelabs.conductor.changehandler.AnimatorChangeHandler;

public class RevealChangeHandler extends AnimatorChangeHandler {

    /**
     * Stays 0 when the no-argument constructor is used and nothing is restored. Conductor needs
     * that constructor to recreate the handler from its bundle.
     */
    public int viewId;

    public RevealChangeHandler(int viewId) {
        this.viewId = viewId;
    }

    public RevealChangeHandler() {
    }

    @Override
    public void saveToBundle(@NonNull Bundle bundle) {
        super.saveToBundle(bundle);
        bundle.putInt("RevealChangeHandler.viewId", viewId);
    }

    @Override
    public void restoreFromBundle(@NonNull Bundle bundle) {
        super.restoreFromBundle(bundle);
        // getInt yields 0 when the key is absent.
        viewId = bundle.getInt("RevealChangeHandler.viewId");
    }

    public final Animator createCircleAnimator(@NonNull View anchorView, @NonNull View viewToAnimate, boolean isEnter) {
        // The anchor is the screen that holds the view: the old screen on push, the new one on
        // pop.
        View viewWithId = anchorView.findViewById(viewId);
        if (viewWithId == null) {
            return null;
        }
        int[] location = new int[2];
        viewWithId.getLocationOnScreen(location);
        int[] anchorLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);
        // The centre is relative to the anchor. For example, a 100 px wide view at screen x 300
        // with the anchor at x 0 gives cx 350.
        int cx = location[0] - anchorLocation[0] + (viewWithId.getWidth() / 2);
        int cy = location[1] - anchorLocation[1] + (viewWithId.getHeight() / 2);

        // This is the distance to the farthest corner, so the circle covers the whole anchor. With
        // a 1080 by 1920 anchor, cx 350 and cy 1700, it is hypot(730, 1700), about 1850.
        final Float finalRadius = (float) Math.hypot(Math.max(cx, anchorView.getWidth() - cx), Math.max(cy, anchorView.getHeight() - cy));
        final Float buttonRadius = (float) (viewWithId.getWidth() / 2);
        if (isEnter) {
            return ViewAnimationUtils.createCircularReveal(viewToAnimate, cx, cy, buttonRadius, finalRadius).setDuration(275L);
        } else {
            return ViewAnimationUtils.createCircularReveal(viewToAnimate, cx, cy, finalRadius, buttonRadius).setDuration(225L);
        }
    }

    @Override
    public Animator getAnimator(@NonNull ViewGroup container, @Nullable View from, @Nullable View to, boolean isPush, boolean toAddedToContainer) {
        Animator returnAnimator = new AnimatorSet();
        if (from != null && to != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (isPush) {
                    Animator animator = createCircleAnimator(from, to, true);
                    if (animator != null) {
                        returnAnimator = animator;
                    }
                } else {
                    Animator animator = createCircleAnimator(to, from, false);
                    if (animator != null) {
                        returnAnimator = animator;
                    }
                }
            } else {
                AnimatorSet set = new AnimatorSet();
                returnAnimator = set;
                if (toAddedToContainer) {
                    // Only a view newly added to the container fades in; the old view always fades
                    // out from its current alpha.
                    set.play(ObjectAnimator.ofFloat(to, View.ALPHA, 0f, 1f));
                }
                set.play(ObjectAnimator.ofFloat(from, View.ALPHA, 0f));
            }
        }
        return returnAnimator;
    }

    @Override
    public void resetFromView(@NonNull View from) {

    }
}
