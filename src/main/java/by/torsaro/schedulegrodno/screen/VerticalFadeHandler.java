/*
 * Provides a Conductor change handler for vertical fades. On push the new view fades in over 250
 * ms while rising from a seventh of its height below its place; on pop the old view fades out over
 * 200 ms while sinking by a seventh of its height. All chosen animators play together under one
 * linear-out-slow-in interpolator.
 */
package by.torsaro.schedulegrodno.screen;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.bluelinelabs.conductor.changehandler.AnimatorChangeHandler;

import java.util.ArrayList;
import java.util.List;

public class VerticalFadeHandler extends AnimatorChangeHandler {

    @Override
    public void resetFromView(@NonNull View from) {

    }

    @Override
    public Animator getAnimator(@NonNull ViewGroup container, @Nullable View from, @Nullable View to, boolean isPush, boolean toAddedToContainer) {
        AnimatorSet returnAnimator = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();

        // The new view animates only on a push that adds it to the container. On push the old view
        // gets no animator at all.
        if (to != null && toAddedToContainer && isPush) {
            ObjectAnimator toAlpha = ObjectAnimator.ofFloat(to, View.ALPHA, 0f, 1f).setDuration(250);
            // For example, a 1400 px tall view starts 200 px lower; the division is integer.
            ObjectAnimator toSlide = ObjectAnimator.ofFloat(to, View.TRANSLATION_Y, to.getHeight() / 7, 0f).setDuration(250);
            animatorList.add(toAlpha);
            animatorList.add(toSlide);
        }

        if (from != null && !isPush) {
            ObjectAnimator fromAlpha = ObjectAnimator.ofFloat(from, View.ALPHA, 1f, 0f).setDuration(200);
            ObjectAnimator fromSlide = ObjectAnimator.ofFloat(from, View.TRANSLATION_Y, from.getHeight() / 7).setDuration(200);
            animatorList.add(fromAlpha);
            animatorList.add(fromSlide);
        }


        // An interpolator set on the AnimatorSet is passed to each child animator.
        returnAnimator.setInterpolator(new LinearOutSlowInInterpolator());
        // With an empty list, for example a pop whose old view is null, the set ends at once.
        returnAnimator.playTogether(animatorList);


        return returnAnimator;
    }
}
