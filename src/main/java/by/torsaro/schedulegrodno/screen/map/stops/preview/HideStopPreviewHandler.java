/*
 * Conductor change handler that animates a stop preview away. The outgoing view fades out while
 * its stop card slides down by half the card's height, both over 100 ms, with an accelerating
 * curve on the slide. With no outgoing view it returns an empty animator set, which finishes at
 * once.
 */
package by.torsaro.schedulegrodno.screen.map.stops.preview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import by.torsaro.schedulegrodno.R;

import com.bluelinelabs.conductor.changehandler.AnimatorChangeHandler;

public class HideStopPreviewHandler extends AnimatorChangeHandler {

	@NonNull
	@Override
	public Animator getAnimator(@NonNull ViewGroup container, @Nullable View from, @Nullable View to, boolean isPush, boolean toAddedToContainer) {
		final AnimatorSet set = new AnimatorSet();
		if (from != null) {
			final View stopContainer = from.findViewById(R.id.containerStop);
			final ObjectAnimator anim1 = ObjectAnimator.ofFloat(from, View.ALPHA, 1, 0).setDuration(100);
			// Slides the card from its rest position down by half its height at call time. The int
			// division drops the odd pixel, so a 201 px card ends 100 px lower, and a card not yet
			// laid out has height 0 and only fades.
			final ObjectAnimator anim2 = ObjectAnimator.ofFloat(stopContainer, View.TRANSLATION_Y, 0, stopContainer.getHeight() / 2).setDuration(100);
			anim2.setInterpolator(new FastOutLinearInInterpolator());
			set.play(anim1).with(anim2);
		}
		return set;
	}

	/**
	 * The fade leaves the outgoing view at alpha 0, so full opacity is restored here once the
	 * change ends.
	 */
	@Override
	public void resetFromView(@NonNull View from) {
		from.setAlpha(1);
	}
}
