/*
 * Animator listener that makes the given loading view VISIBLE as soon as the animation starts, so
 * the view can be seen while it moves and grows.
 */
package by.torsaro.schedulegrodno.screen.city.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ShowOnStartListener extends AnimatorListenerAdapter {
    public final CityLoadingView loadingView;

    public ShowOnStartListener(CityLoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        loadingView.setVisibility(View.VISIBLE);
    }
}
