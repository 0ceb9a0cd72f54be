/*
 * Animator listener that sets the given loading view to GONE when the animation ends, so the view
 * stops taking up space in the layout.
 */
package by.torsaro.schedulegrodno.screen.city.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class HideOnEndListener extends AnimatorListenerAdapter {
    public final CityLoadingView loadingView;

    public HideOnEndListener(CityLoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        loadingView.setVisibility(View.GONE);
    }
}
