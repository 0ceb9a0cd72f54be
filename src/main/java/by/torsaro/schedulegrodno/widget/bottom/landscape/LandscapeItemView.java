/*
 * Icon-only item for the landscape bar. The icon is centred in the view whenever its size changes,
 * tinted through a MULTIPLY colour filter, and drawn over whatever the base view draws.
 * onStateChanged recolours it for the new state, either at once or over a ValueAnimator that takes
 * its duration and interpolator from style.
 */
package by.torsaro.schedulegrodno.widget.bottom.landscape;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;

import androidx.core.view.ViewCompat;

import by.torsaro.schedulegrodno.widget.bottom.BottomBarItem;
import by.torsaro.schedulegrodno.widget.bottom.BottomBarItemView;
import by.torsaro.schedulegrodno.widget.bottom.Style;

@SuppressLint("ViewConstructor")
public class LandscapeItemView extends BottomBarItemView {

    public LandscapeItemView(Context context, BottomBarItem item, boolean showTitle, Style style) {
        super(context, item, style);
        // showTitle only chooses the starting tint: colorActive for the selected item,
        // colorInactive otherwise.
        int drawableAndTextColor = showTitle ? style.colorActive : style.colorInactive;
        icon.setColorFilter(drawableAndTextColor, PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw so the icon sits above the base content.
        icon.draw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int iconSize = style.iconSize;
        // Centres the square icon: w 100, h 56 and iconSize 24 give left 38 and top 16.
        int iconLeft = (w - iconSize) / 2;
        int iconTop = (h - iconSize) / 2;
        icon.setBounds(iconLeft, iconTop, iconLeft + iconSize, iconTop + iconSize);
    }

    @Override
    public void onStateChanged(boolean selected, boolean animate) {
        if (!animate) {
            // Without animation, style.evaluate is asked for fraction 1, the end point of the path
            // the animated branch walks through.
            int drawableAndTextColor = style.evaluate(1f, selected);
            icon.setColorFilter(drawableAndTextColor, PorterDuff.Mode.MULTIPLY);
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // A plain 0 to 1 animator with no target; only its animated fraction feeds
            // style.evaluate, and selected tells it which way the colour moves.
            ValueAnimator valueAnimator = ObjectAnimator.ofFloat(0f, 1f);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int drawableAndTextColor = style.evaluate(animation.getAnimatedFraction(), selected);
                    icon.setColorFilter(drawableAndTextColor, PorterDuff.Mode.MULTIPLY);
                    // Each frame changes only the colour filter, so a redraw must be posted for it
                    // to show.
                    ViewCompat.postInvalidateOnAnimation(LandscapeItemView.this);
                }
            });
            valueAnimator.setDuration(style.animDuration);
            valueAnimator.setInterpolator(style.interpolator);
            valueAnimator.start();
        }
    }
}
