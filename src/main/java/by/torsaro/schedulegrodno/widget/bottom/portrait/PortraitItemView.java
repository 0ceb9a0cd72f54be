/*
 * Portrait bottom-bar item that draws an icon above a title. Selection shows in three ways: the
 * title is scaled by 1.1666666 around its baseline centre, the icon is shifted down by
 * paddingTopInactive minus paddingTopActive when unselected, and icon and text share one tint. The
 * constructor sets the starting state from showTitle, and onSizeChanged computes text and icon
 * positions. onDraw applies the current scale and shift, while onStateChanged moves between states
 * at once or through a ValueAnimator.
 */
package by.torsaro.schedulegrodno.widget.bottom.portrait;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Build;

import androidx.core.view.ViewCompat;

import by.torsaro.schedulegrodno.widget.bottom.BottomBarItem;
import by.torsaro.schedulegrodno.widget.bottom.BottomBarItemView;
import by.torsaro.schedulegrodno.widget.bottom.Style;

@SuppressLint("ViewConstructor")
public class PortraitItemView extends BottomBarItemView{

    /**
     * Extra downward shift of the icon: 0 when selected, the padding difference when not.
     */
    public float iconTranslation;
    public float textX;
    public float textY;
    public float textCenterX;
    public float textCenterY;
    /**
     * Canvas scale for the title, 1 when unselected; the paint keeps textSizeInactive, so any
     * enlargement comes only from this scale.
     */
    public float textScale;
    public Paint textPaint;
    public String title;

    public PortraitItemView(Context context, BottomBarItem item, boolean showTitle, Style style) {
        super(context, item, style);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setHinting(Paint.HINTING_ON);
        textPaint.setLinearText(true);
        textPaint.setSubpixelText(true);
        textPaint.setTextSize(style.textSizeInactive);
        int drawableAndTextColor = showTitle ? style.colorActive : style.colorInactive;
        textPaint.setColor(drawableAndTextColor);
        // showTitle marks the selected item, which starts with the larger title and the icon at
        // its active top.
        textScale = showTitle ? 1.1666666f : 1f;
        iconTranslation = showTitle ? 0f : style.paddingTopInactive - style.paddingTopActive;
        title = getResources().getString(item.textId);
        icon.setColorFilter(drawableAndTextColor, PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Each transform sits inside save/restore, so the icon's shift does not move the text and
        // the text scale does not leak into later drawing.
        canvas.save();
        canvas.translate(0, iconTranslation);
        icon.draw(canvas);
        canvas.restore();
        canvas.save();
        // Pivot at the horizontal centre and the baseline, so the title grows outward and upward
        // while staying centred.
        canvas.scale(textScale, textScale, textCenterX, textCenterY);
        canvas.drawText(title, textX, textY, textPaint);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int measuredWidth = getWidth();
        int measuredHeight = getHeight();
        float textWidth = textPaint.measureText(title);
        // Centres the text between the side paddings: width 120, paddingSide 8 and textWidth 40
        // give originTextX 32 and textX 40, the same as (120 - 40) / 2. The width is measured at
        // inactive size, which is enough because scaling pivots on the centre.
        float originTextX = (measuredWidth - (style.paddingSide * 2f) - textWidth) / 2f;
        textX = originTextX + style.paddingSide;
        // The baseline sits paddingBottom above the bottom edge and also serves as the vertical
        // pivot for scaling.
        textY = measuredHeight - style.paddingBottom;
        textCenterX = measuredWidth / 2;
        textCenterY = textY;
        int iconSize = style.iconSize;
        int iconLeft = (w - iconSize) / 2;
        // Bounds put the icon at its active top; the inactive position comes only from
        // iconTranslation in onDraw.
        icon.setBounds(iconLeft, style.paddingTopActive, iconLeft + iconSize, iconSize + style.paddingTopActive);
    }

    @Override
    public void onStateChanged(boolean selected, boolean animate) {
        if (!animate) {
            // Without animation, the end colour of the transition, at fraction 1, is applied at
            // once.
            final int drawableAndTextColor = style.evaluate(1f, selected);
            icon.setColorFilter(drawableAndTextColor, PorterDuff.Mode.MULTIPLY);
            textPaint.setColor(drawableAndTextColor);
            // The invalidation is only posted, so the redraw still sees the translation and scale
            // set just below.
            ViewCompat.postInvalidateOnAnimation(this);

            iconTranslation = selected ? 0 : style.paddingTopInactive - style.paddingTopActive;
            textScale = selected ? 1.1666666f : 1f;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                postInvalidateOnAnimation();
            else
                postInvalidate();
        } else {
            // The value runs 0 to 1 when selecting and 1 to 0 when deselecting, so 1 always means
            // fully selected: scale 1.1666666 and no icon shift. A value of 0 means scale 1 and
            // the full shift.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(selected ? new float[]{0f, 1f} : new float[]{1f, 0f});
            valueAnimator.setDuration(style.animDuration);
            valueAnimator.setInterpolator(style.interpolator);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    textScale = 1 + (.16666663f * value) ;
                    iconTranslation = (1 - value) * (style.paddingTopInactive - style.paddingTopActive);
                    // The colour uses the animated fraction, which runs 0 to 1 in both directions;
                    // selected tells evaluate which way to go.
                    final int drawableAndTextColor = style.evaluate(animation.getAnimatedFraction(), selected);
                    icon.setColorFilter(drawableAndTextColor, PorterDuff.Mode.MULTIPLY);
                    textPaint.setColor(drawableAndTextColor);
                    ViewCompat.postInvalidateOnAnimation(PortraitItemView.this);
                }
            });
            valueAnimator.start();
        }
    }
}
