/*
 * Animates the push of the timeline screen as a card growing from the rectangle of the clicked
 * view to fill the container, while the screen's backdrop darkens. The source rectangle is
 * captured when the handler is built; getAnimator then drives card size, card offset and container
 * padding from one shared fraction, alongside a color animator, both over 225 ms. Pops and a null
 * target view get an empty set, so they change without animation.
 */
package by.torsaro.schedulegrodno.screen.timeline;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.R;

import com.bluelinelabs.conductor.changehandler.AnimatorChangeHandler;

public class TimelineChangeHandler extends AnimatorChangeHandler{

    public Rect sourceRect;

    /**
     * Conductor recreates change handlers through a public no-argument constructor; this one
     * leaves sourceRect unset.
     */
    public TimelineChangeHandler() {}

    public TimelineChangeHandler(Rect sourceRect) {
        this.sourceRect = sourceRect;
    }

    /**
     * The clicked view's on-screen rectangle is taken now, while the view is still shown.
     */
    public TimelineChangeHandler(View clickedView) {
        sourceRect = new Rect();
        clickedView.getGlobalVisibleRect(sourceRect);
    }

    @Override
    public Animator getAnimator(@NonNull ViewGroup view, View from, View to, boolean isPush, boolean toAddedToContainer) {
        AnimatorSet set = new AnimatorSet();
        if(to == null) return set;
        if(!isPush) return set;

        ValueAnimator animatorCard = ValueAnimator.ofFloat(0, 1);

        View cardView = to.findViewById(R.id.cardTimeline);
        int toPadding = ViewGroupUtilsApi14.dpToPx(24, to.getContext());
        int finalHeightDelta = ViewGroupUtilsApi14.dpToPx(24, to.getContext());

        final int cardWidth = sourceRect.width();
        final int cardHeight = sourceRect.height();

        // What the card must gain to fill the container less 24 dp on each side: with 60 px
        // padding, a 1080 px wide container and a 300 px wide source, the width delta is 1080 -
        // 120 - 300 = 660.
        final int cardWidthDelta = to.getMeasuredWidth() - toPadding*2 - cardWidth;
        final int cardHeightDelta = to.getMeasuredHeight() - toPadding*2 - cardHeight;

        // Offsets that start the card over the source rectangle, the vertical one a further 24 dp
        // up; both shrink to 0 as the fraction reaches 1.
        final float initTranslationY = sourceRect.top - cardView.getTop() - finalHeightDelta;
        final float initTranslationX = sourceRect.left - cardView.getLeft();

        animatorCard.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = animation.getAnimatedFraction();
                float percentReverse = 1 - percent;
                // In the example above, fraction 0.5 gives 30 px padding and a 300 + 330 = 630 px
                // wide card.
                int newPadding = (int) (toPadding * percent);
                to.setPadding(newPadding, newPadding, newPadding, newPadding);

                ViewGroup.LayoutParams lp = cardView.getLayoutParams();
                lp.width = (int) (cardWidth + cardWidthDelta * percent);
                lp.height = (int) (cardHeight + cardHeightDelta * percent);
                cardView.setLayoutParams(lp);

                cardView.setTranslationX(initTranslationX * percentReverse);
                cardView.setTranslationY(initTranslationY * percentReverse);
            }
        });

        View timelineRoot = to.findViewById(R.id.timelineRoot);
        // The backdrop fades from fully transparent black to black with alpha 0x88.
        int backgroundInitial = Color.parseColor("#00000000");
        int backgroundFinal = Color.parseColor("#88000000");
        ValueAnimator animatorColor = ValueAnimator.ofObject(new ArgbEvaluator(), backgroundInitial, backgroundFinal);
        animatorColor.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                timelineRoot.setBackgroundColor((Integer)animation.getAnimatedValue());
            }
        });

        set.setDuration(225);
        set.setInterpolator(new LinearOutSlowInInterpolator());
        set.play(animatorCard).with(animatorColor);
        return set;
    }

    @Override
    public void resetFromView(@NonNull View from) {

    }
}
