/*
 * Draws a row of minute numbers as centred text in fixed-width columns. onSizeChanged works out
 * how many columns fit and where each row's baseline lies. onDraw uses one row when every minute
 * fits, and two rows otherwise. In two rows, minute columnCount + i goes in the second row under
 * column i. setMinutes must run before the first draw, because onDraw reads minutes.length.
 */
package by.torsaro.schedulegrodno.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.ui.view.font.FontHelper;
import by.torsaro.schedulegrodno.utils.UiUtils;

public class MinutesView extends View {

	private String[] minutes;
	private Paint paint;
	private int singleLineY;
	private int firstLineY;
	private int secondLineY;
	private int[] minuteX;
	private int columnCount;

	public MinutesView(Context context) {
		super(context);
		init(context, null);
	}

	public MinutesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public MinutesView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedValue typedValue = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.textColorPrimary, typedValue, true);
		// With resolveRefs true, references are followed, so data holds the final colour value of
		// textColorPrimary.
		int color = typedValue.data;

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		FontHelper.setCustomFont(paint, context, attrs);
		paint.setTextSize(UiUtils.spToPx(getResources(), 14));
		// Centre alignment makes each x in minuteX the horizontal middle of its number.
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setMinutes(int[] minutes) {
		this.minutes = toStrings(minutes);
		invalidate();
		// Both calls are made, so a new set of minutes gets a redraw and a layout pass.
		requestLayout();
	}

	private String[] toStrings(int[] src) {
		int length = src.length;
		String[] res = new String[length];
		for (int i = 0; i < length; i++) {
			res[i] = String.valueOf(src[i]);
		}
		return res;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		/* Calculate column count */
		int pxMinuteWidth = ViewGroupUtilsApi14.dpToPx(32, getContext());
		// At density 2, a 32dp column is 64px, so a width of 320px gives 5 columns; any remainder
		// is left blank.
		columnCount = w / pxMinuteWidth;

		/* Calculate minutes X position */
		minuteX = new int[columnCount];
		int minuteCenter = ViewGroupUtilsApi14.dpToPx(12, getContext());
		for (int i = 0; i < columnCount; i++) {
			// At density 2, the centres sit 24px into each 64px column: 24, 88, 152 and so on.
			minuteX[i] = (i * pxMinuteWidth) + minuteCenter;
		}

		/* Calculate minutes Y position for one and two lines */
		Rect rect = new Rect();
		paint.getTextBounds("55", 0, 2, rect);
		// Text bounds lie above the baseline, so the centre is negative. If the bounds are top -20
		// and bottom 0, the centre is -10, and h = 100 gives singleLineY = 60, so the text is
		// centred on 50.
		int baselineOffset = (int) rect.exactCenterY();
		singleLineY = (h / 2) - baselineOffset;
		firstLineY = (h / 4) - baselineOffset;
		// Quarter and three-quarter heights centre the two rows in the top and bottom halves of
		// the view.
		secondLineY = ((h * 3) / 4) - baselineOffset;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With 5 columns, 4 minutes fit in one row; 7 minutes give 0–4 in the first row and 5–6
		// under columns 0–1.
		if (minutes.length <= columnCount) {
			drawSingleLine(canvas);
		} else {
			drawTwoLines(canvas);
		}
	}

	private void drawSingleLine(Canvas canvas) {
		int minutesCount = minutes.length;
		int y = singleLineY;
		for (int i = 0; i < minutesCount; i++) {
			canvas.drawText(minutes[i], minuteX[i], y, paint);
		}
	}

	private void drawTwoLines(Canvas canvas) {
		int minutesCount = minutes.length;
		int yFirstLine = firstLineY;
		int ySecondLine = secondLineY;
		for (int i = 0; i < columnCount; i++) {
			canvas.drawText(minutes[i], minuteX[i], yFirstLine, paint);
			// The second row may be shorter than the first, so indexes past the last minute are
			// skipped.
			if (columnCount + i < minutesCount) {
				canvas.drawText(minutes[columnCount + i], minuteX[i], ySecondLine, paint);
			}
		}
	}

	public void setColor(int color) {
		// Changing the colour does not call invalidate, so it shows only on the next redraw.
		if (paint != null) {
			paint.setColor(color);
		}
	}
}
