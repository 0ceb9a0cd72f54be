/*
 * Conductor change handler that brings a stop preview in, mirroring the hide handler. The incoming
 * view's stop card fades from transparent to opaque and rises from half its height below to its
 * rest position, both over 150 ms with a decelerating curve. With no incoming view it returns an
 * empty set.
 */
package by.torsaro.schedulegrodno.screen.map.stops.preview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import by.torsaro.schedulegrodno.R;

import com.bluelinelabs.conductor.changehandler.AnimatorChangeHandler;

public class ShowStopPreviewHandler extends AnimatorChangeHandler{

	@NonNull
	@Override
	public Animator getAnimator(@NonNull ViewGroup container, @Nullable View from, @Nullable View to, boolean isPush, boolean toAddedToContainer) {
		final AnimatorSet set = new AnimatorSet();
		if (to != null) {
			final View stopContainer = to.findViewById(R.id.containerStop);
			final ObjectAnimator anim1 = ObjectAnimator.ofFloat(stopContainer, View.ALPHA, 0, 1).setDuration(150);
			// Starts the card lower by half the height it has when getAnimator runs, so a 200 px
			// card starts at +100 px. An unmeasured card gives 0 and only fades in.
			final ObjectAnimator anim2 = ObjectAnimator.ofFloat(stopContainer, View.TRANSLATION_Y, stopContainer.getHeight() / 2, 0).setDuration(150);
			anim2.setInterpolator(new LinearOutSlowInInterpolator());
			set.play(anim1).with(anim2);
		}
		return set;
	}

	@Override
	public void resetFromView(@NonNull View from) {
		// Restores full opacity on the view being replaced, so it is visible again if it is shown
		// later.
		from.setAlpha(1);
	}
}
