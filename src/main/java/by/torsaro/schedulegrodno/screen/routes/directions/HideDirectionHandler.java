/*
 * A Conductor change handler that animates the directions screen away. The outgoing view fades
 * from opaque to transparent while its bottom panel slides down by half its height. Both
 * animations run together for 195 ms. When there is no outgoing view, an empty animator set is
 * returned.
 */
package by.torsaro.schedulegrodno.screen.routes.directions;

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

public class HideDirectionHandler extends AnimatorChangeHandler {

  @Override
  public Animator getAnimator(
      @NonNull ViewGroup container,
      @Nullable View from,
      @Nullable View to,
      boolean isPush,
      boolean toAddedToContainer
  ) {
    AnimatorSet animatorSet = new AnimatorSet();

    if (from != null) {
      View bottomPanel = from.findViewById(R.id.containerBottomPanel);

      ObjectAnimator fadeOut = ObjectAnimator
          .ofFloat(from, View.ALPHA, 1f, 0f)
          .setDuration(195);

      ObjectAnimator slideDown = ObjectAnimator
          .ofFloat(bottomPanel, View.TRANSLATION_Y, 0, bottomPanel.getHeight() / 2)
          .setDuration(195);
      slideDown.setInterpolator(new FastOutLinearInInterpolator());

      animatorSet.play(fadeOut).with(slideDown);
    }
    
    return animatorSet;
  }

  @Override
  public void resetFromView(@NonNull View view) {
    // Undoes the fade, which set alpha to 0, so the view is not left invisible.
    view.setAlpha(1f);
  }
}
