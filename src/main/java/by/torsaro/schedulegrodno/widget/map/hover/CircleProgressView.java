/*
 * Draws a circular progress ring: a full oval in a faded version of the color, with an arc on top
 * whose sweep follows progress. The constructor reads the stroke, progress, color and range from
 * styled attributes and builds both paints. onMeasure makes the view square and fits rectF inside
 * it, and onDraw uses that rect on every frame. The setters update the fields and paints and then
 * invalidate, also calling requestLayout when the stroke or color changes.
 */
package by.torsaro.schedulegrodno.widget.map.hover;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import by.torsaro.schedulegrodno.R;

public class CircleProgressView extends View
{

    //configurable fields
    public float strokeWidth = 4f;
    public float progress = 0f;
    public int min = 0;
    public int max = 100;
    public int startAngle = -90;
    public int color = Color.DKGRAY; // Default is a dark grey

    //paint to draw the circle
    public Paint foregroundPaint;
    public Paint backgroundPaint;

    //rectangle to draw our arc into
    public RectF rectF = new RectF();

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index from the CircleProgressBar styleable array, and each falls
        // back to its field's current default when absent. recycle runs in finally, so the
        // TypedArray is returned even if a read throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, 0, 0);
        try {
            //get the thickness, progress, color and range specified in attrs.xml
            strokeWidth = a.getDimension(2, strokeWidth);
            progress = a.getFloat(3, progress);
            color = a.getInt(4, color);
            min = a.getInt(1, min);
            max = a.getInt(0, max);
        } finally {
            a.recycle();
        }

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The ring behind the arc uses the same color at 30 percent of its alpha.
        backgroundPaint.setColor(adjustAlpha(color, 0.3f));

        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        foregroundPaint.setColor(color);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeWidth(strokeWidth);

    }

    public int adjustAlpha(int color, float factor) {
        // Only the alpha channel is scaled, then rounded. For example, alpha 255 with factor 0.3
        // gives 76.5, which rounds to 77. Red, green and blue pass through unchanged.
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    public int getColor() {
        return color;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public float getProgress() {
        return progress;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //draw the inner circle
        canvas.drawOval(rectF, backgroundPaint);

        //draw the arc using the angle calculated
        float angle = 360 * progress / max;
        // The sweep is progress over max of a full turn: progress 25 with max 100 gives 90
        // degrees, drawn clockwise from startAngle -90, which is the top. useCenter false strokes
        // only the arc, not a wedge back to the center.
        final boolean useCenter = false;
        canvas.drawArc(rectF, startAngle, angle, useCenter, foregroundPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The smaller of the offered height and width is used for both sides, so the view is
        // always square. For example, 200 by 120 becomes 120 by 120.
        final int minSize = getSuggestedMinimumHeight();
        int height = getDefaultSize(minSize, heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        height = Math.min(height, width);
        width = height;

        setMeasuredDimension(width, height);

        //set the bounds for our rectangle
        float left = 0 + strokeWidth/2;
        float top = 0 + strokeWidth/2;
        float right = width - strokeWidth/2;
        float bottom = width - strokeWidth/2;
        rectF.set(left, top, right, bottom);
    }

    public void setColor(int color) {
        this.color = color;
        backgroundPaint.setColor(adjustAlpha(color, 0.3f));
        foregroundPaint.setColor(color);
        invalidate();
        requestLayout();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setMin(int min) {
        this.min = min;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressWithAnimation(float progress) {
        // ObjectAnimator sets the "progress" property through setProgress, so each frame updates
        // the field and invalidates. It animates from the current value to the target over 150 ms,
        // slowing toward the end.
        ObjectAnimator animation = ObjectAnimator.ofFloat(this, "progress", progress);
        animation.setDuration(150);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    public void setStrokeWidth(float width) {
        // requestLayout reruns onMeasure so that rectF is inset for the new width.
        this.strokeWidth = width;
        backgroundPaint.setStrokeWidth(width);
        foregroundPaint.setStrokeWidth(width);
        invalidate();
        requestLayout();
    }
}
