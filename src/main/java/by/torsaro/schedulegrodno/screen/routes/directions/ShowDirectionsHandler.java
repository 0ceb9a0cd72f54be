package by.torsaro.schedulegrodno.screen.routes.directions;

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

/**
 * A Conductor change handler that animates the directions screen in. The incoming view fades from
 * transparent to opaque while its bottom panel rises from half its height down to its resting
 * position. Both animations run together for 225 ms, with a decelerating curve on the panel. When
 * there is no incoming view, an empty animator set is returned.
 */
public class ShowDirectionsHandler extends AnimatorChangeHandler {

  @Override
  public Animator getAnimator(
      @NonNull ViewGroup container,
      @Nullable View from,
      @Nullable View to,
      boolean isPush,
      boolean toAddedToContainer
  ) {
    AnimatorSet animatorSet = new AnimatorSet();

    if (to != null) {
      View bottomPanel = to.findViewById(R.id.containerBottomPanel);

      ObjectAnimator fadeIn = ObjectAnimator
          .ofFloat(to, View.ALPHA, 0f, 1f)
          .setDuration(225);

      ObjectAnimator slideUp = ObjectAnimator
          .ofFloat(bottomPanel, View.TRANSLATION_Y, bottomPanel.getHeight() / 2, 0)
          .setDuration(225);
      slideUp.setInterpolator(new LinearOutSlowInInterpolator());

      animatorSet.play(fadeIn).with(slideUp);
    }
    
    return animatorSet;
  }

  @Override
  public void resetFromView(@NonNull View view) {
    // Restores full opacity in case the fade stopped before it reached 1.
    view.setAlpha(1f);
  }
}
