/*
 * Clips drawing to a circle: onSizeChanged rebuilds the path for the new size, and onDraw applies
 * it around the normal image drawing, restoring the canvas afterwards.
 */
package by.torsaro.schedulegrodno.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its image clipped to the largest circle centred in the view.
 */
public class CircleImageView extends ImageView {

	public Path clipPath = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		clipPath.reset();
		// The radius is half the shorter side, so a 200×120 view gets centre (100, 60) and radius
		// 60 and the circle never crosses an edge.
		clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
