/*
 * Draws a stop's type as a ring split into equal colored segments around a tinted bench icon.
 * setStopType chooses which types make up the ring and the sweep of each segment. onSizeChanged
 * fits the ring rect and the centered icon rect to the view, and onDraw takes each segment's Paint
 * from the shared PaintCache. setStopType has to run before the first draw, because types starts
 * out null.
 */
package by.torsaro.schedulegrodno.widget.stoptype;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;

public class StopTypeView extends View {

    public int[] types;

    public RectF rect = new RectF();
    public float angle;
    public float stroke;
    public float strokeHalf;

    public Bitmap image;
    public Paint imagePaint;
    public RectF imageRect;
    public float imageHS;

    public StopTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // densityDpi over 160 is the number of pixels per dp, so the stroke is 4 dp. At densityDpi
        // 480 it is 12 px, and strokeHalf is 6.
        stroke = context.getResources().getDisplayMetrics().densityDpi / 160f * 4;
        strokeHalf = stroke / 2f;

        imageHS = ViewGroupUtilsApi14.dpToPx(12, context);
        imageRect = new RectF();

        imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Multiplying by colorTextSecondary tints the white icon to that color.
        imagePaint.setColorFilter(new PorterDuffColorFilter(Core.instance.styleManager.colors.colorTextSecondary, PorterDuff.Mode.MULTIPLY));

        // The drawable is rendered once into a bitmap at its intrinsic size. Its previous bounds
        // are restored afterwards, so the drawable is left as it was found.
        final Drawable source = ContextCompat.getDrawable(context, R.drawable.ic_stop_type_bench_white_24dp);
        int width = source.getIntrinsicWidth();
        int height = source.getIntrinsicHeight();
        image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        image.setHasAlpha(true);
        Canvas canvas = new Canvas(image);

        Rect oldRect = source.getBounds();
        source.setBounds(0, 0, width, height);
        source.draw(canvas);
        source.setBounds(oldRect);
    }

    @Override
    public void onDraw(Canvas canvas) {

        PaintCache paintCache = Core.instance.paintCache;

        Paint paint;
        for (int i = 0; i < types.length; i++) {
            paint = paintCache.get(types[i]);
            // Cached Paints are shared, so the stroke style and width are set before each arc and
            // the style is set back to FILL after it.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);

            // Segments start at 90 degrees, the bottom, and run clockwise. With two types, each
            // spans 180 degrees: the first from 90 to 270 and the second from 270 to 450.
            canvas.drawArc(rect, i * angle + 90, angle, false, paint);

            paint.setStyle(Paint.Style.FILL);
        }

        canvas.drawBitmap(image, null, imageRect, imagePaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Insetting by half the stroke keeps the ring's stroke inside the view.
        rect.set(
            0 + strokeHalf,
            0 + strokeHalf,
            w - strokeHalf,
            h - strokeHalf
        );

        int cx = w / 2;
        int cy = h / 2;
        // imageHS is a half side, so the icon fills a square twice that wide, centered in the
        // view.
        imageRect.set(
            cx - imageHS,
            cy - imageHS,
            cx + imageHS,
            cy + imageHS
        );
    }

    public void setStopType(int type) {
        // Type 10 is drawn as two ring segments, types 0 and 1
        switch (type) {
            case 0:
                types = new int[]{0};
                break;
            case 1:
                types = new int[]{1};
                break;
            case 2:
                types = new int[]{2};
                break;
            case 3:
                types = new int[]{3};
                break;
            case 10:
                types = new int[]{0, 1};
                break;
            default:
                // Any unrecognized type falls back to a single type-0 ring.
                types = new int[]{0};
                break;
        }
        angle = 360f / types.length;

        invalidate();
    }
}
