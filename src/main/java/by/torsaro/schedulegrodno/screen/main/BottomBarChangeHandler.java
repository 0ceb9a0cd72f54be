/*
 * Animates a Conductor controller swap. The incoming view slides up from 3% of its height while it
 * fades in, and the outgoing view is hidden at once by zeroing its alpha. resetFromView sets that
 * alpha back to 1 afterwards.
 */
package by.torsaro.schedulegrodno.screen.main;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.bluelinelabs.conductor.changehandler.AnimatorChangeHandler;

public class BottomBarChangeHandler extends AnimatorChangeHandler {

  @Override
  public Animator getAnimator(
      ViewGroup container,
      View from,
      View to,
      boolean isPush,
      boolean toAddedToContainer) {
    AnimatorSet animatorSet = new AnimatorSet();
    if (to != null && toAddedToContainer) {
      // For a view 1000 px tall, the slide starts 30 px below its resting position and decelerates
      // to 0.
      float translateFrom = to.getHeight() * 0.03f;
      float translateTo = 0f;
      ObjectAnimator animatorY =
          ObjectAnimator.ofFloat(to, View.TRANSLATION_Y, translateFrom, translateTo)
              .setDuration(270);
      animatorY.setInterpolator(new DecelerateInterpolator());
      ObjectAnimator alpha = ObjectAnimator.ofFloat(to, View.ALPHA, 0, 1).setDuration(150);
      // Both run together, so the fade is complete at 150 ms while the slide continues to 270 ms.
      animatorSet.play(animatorY).with(alpha);
    }
    // The outgoing view is not animated; it becomes invisible as soon as the animator is built,
    // not when the animation plays.
    if (from != null) {
      from.setAlpha(0);
    }
    return animatorSet;
  }

  @Override
  public void resetFromView(View from) {
    from.setAlpha(1);
  }
}
