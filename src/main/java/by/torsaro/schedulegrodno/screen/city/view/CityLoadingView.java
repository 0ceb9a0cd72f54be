/*
 * Shows a city name and a loading message, inflated from the city_loading layout.
 * animateVisibility slides the view and resizes its height at the same time. The listener passed
 * in, such as one that shows the view at start or hides it at the end, decides when the view is
 * visible.
 */
package by.torsaro.schedulegrodno.screen.city.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import by.torsaro.schedulegrodno.R;

public class CityLoadingView extends RelativeLayout {
    public TextView textCityName;
    public TextView textLoadingState;

    public CityLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.city_loading, this);
        textCityName = findViewById(R.id.textCityName);
        textLoadingState = findViewById(R.id.textLoadingState);
    }

    public void setCityName(int resId) {
        textCityName.setText(resId);
    }

    public void showLoading() {
        textLoadingState.setText(R.string.cities_message_loading);
    }

    /**
     * Moves the view from translation y1 to y2 and changes its height from h1 to h2, both
     * together. The view needs layout params from a parent, since every frame writes lp.height.
     */
    public final void animateVisibility(float y1, float y2, int h1, int h2, Animator.AnimatorListener listener) {
        setTranslationY(y1);

        ViewGroup.LayoutParams params = getLayoutParams();
        // Re-applying the params requests a layout before the animation runs.
        setLayoutParams(params);

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(this, TRANSLATION_Y, y2);
        ValueAnimator animator2 = ValueAnimator.ofInt(h1, h2);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = getLayoutParams();
                // Setting the height through the layout params makes the parent lay out the view
                // again on each frame. For example, h1 0 and h2 120 give heights rising from 0 to
                // 120.
                lp.height = (int) animation.getAnimatedValue();
                setLayoutParams(lp);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setTarget(this);
        // The set's 150 ms duration and its interpolator override those of both child animators.
        animatorSet.setDuration(150);
        animatorSet.setInterpolator(new FastOutLinearInInterpolator());
        animatorSet.play(animator1)
                .with(animator2);
        animatorSet.addListener(listener);
        animatorSet.start();
    }
}
