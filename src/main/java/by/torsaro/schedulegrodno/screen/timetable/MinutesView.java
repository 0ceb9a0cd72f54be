/*
 * Custom view that lays out one hour's minute labels in a wrapping grid, circles the active ones,
 * and on tap opens a timeline overlay for the tapped trip. setElements stores the list, resizes
 * four position arrays and requests layout. onMeasure fills those arrays and sets the height, and
 * onDraw and onTouchEvent read them by the same index as the minutes list. setElements must
 * therefore run before the view is measured or drawn.
 */
package by.torsaro.schedulegrodno.screen.timetable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.screen.BaseDisplayer;
import by.torsaro.schedulegrodno.screen.timeline.TimeLineController;
import by.torsaro.schedulegrodno.screen.timeline.TimelineChangeHandler;
import by.torsaro.schedulegrodno.screen.timeline.bo.TimelineConfig;
import by.torsaro.schedulegrodno.screen.timetable.bo.TimeItem;
import by.torsaro.schedulegrodno.screen.timetable.bo.TimeTable;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;

import java.util.ArrayList;

public class MinutesView extends View {
    //CONFIG
    public int minuteWidth;
    public int minuteHeight;
    public int minutesHorizontalPadding;
    public int minutesVerticalPadding;
    public Paint textPaint;
    public Paint activePaint;
    public int baseline;
    //END

    public ArrayList<TimeItem> minutes;
    public int[] minutesXPositions;
    public int[] minutesYPositions;
    public int[] minutesTextXPositions;
    public int[] minutesTextYPositions;

    public int radius;

    public MinuteClickListener listener;

    /**
     * Both paints start with the style's primary text color. The text size is 15 sp converted to
     * pixels and rounded. The stroke is 1 dp, for example 480 dpi / 160 = 3 px.
     */
    public MinutesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = getResources();

        int textColor = Core.instance.styleManager.colors.colorTextPrimary;

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(15 * res.getDisplayMetrics().scaledDensity + 0.5f);
        textPaint.setTextAlign(Paint.Align.CENTER);

        activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activePaint.setStyle(Paint.Style.STROKE);
        activePaint.setColor(textColor);
        activePaint.setStrokeWidth((int) ((res.getDisplayMetrics().densityDpi / 160f) * 1));

        minuteWidth = res.getDimensionPixelSize(R.dimen.minuteWidth);
        minuteHeight = res.getDimensionPixelSize(R.dimen.minuteHeight);
        minutesHorizontalPadding = res.getDimensionPixelSize(R.dimen.minutesHorizontalPadding);
        minutesVerticalPadding = res.getDimensionPixelSize(R.dimen.minutesVerticalPadding);

        // The circle radius is three eighths of a cell's width, for example 48 px gives 18 px.
        radius = minuteWidth * 3 / 8;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int availableWidth = MeasureSpec.getSize(widthMeasureSpec);

        // This is how many cells fit across. For example (400 - 16) / 48 = 8 per line; the padding
        // only reduces the count and is not used as an x offset.
        int minutesInLine = (availableWidth - minutesHorizontalPadding) / minuteWidth;
        int length = minutes.size();

        // If not even one cell fits, all minutes go on a single line.
        if (minutesInLine == 0) minutesInLine = length;

        // This is ceiling division: 10 minutes at 8 per line gives 1 + 1 = 2 lines. The height is
        // then 2 row heights plus the vertical padding at the top and bottom.
        int lines = length / minutesInLine;
        lines += length % minutesInLine > 0 ? 1 : 0;

        int measuredHeight = lines * minuteHeight + minutesVerticalPadding * 2;

        // ascent is negative and descent positive, so half their sum is the (negative) distance
        // from the baseline to the text's vertical center. onDraw uses it to center the circle on
        // the digits.
        final float spacing = textPaint.descent() + textPaint.ascent();
        baseline = (int) (spacing / 2);

        minutesInLine = (availableWidth - minutesHorizontalPadding) / minuteWidth;
        if (minutesInLine == 0) minutesInLine = length;

        Rect textBounds = new Rect();
        // The bounds of "55" give the vertical center offset of two-digit text. The horizontal
        // offset is then replaced by half the cell width, because the paint draws text centered on
        // x.
        textPaint.getTextBounds("55", 0, 2, textBounds);
        int offsetH = (int) textBounds.exactCenterY();
        int offsetW = (int) textBounds.exactCenterX();
        offsetW = minuteWidth / 2;

        for (int i = 0, size = minutes.size(); i < size; i++) {
            // Cells are placed row by row. Index 9 at 8 per line goes to column 1, row 1: x = 48,
            // y = minuteHeight + vertical padding.
            int minC = i % minutesInLine;
            int minR = i / minutesInLine;
            int itemX = minC * minuteWidth;
            int itemY = minR * minuteHeight + minutesVerticalPadding;
            minutesXPositions[i] = itemX;
            minutesYPositions[i] = itemY;
            minutesTextXPositions[i] = itemX + offsetW;
            // The text baseline goes half a cell width below the cell top, shifted down by the
            // glyphs' center offset, so the digits sit centered around that point.
            minutesTextYPositions[i] = itemY + offsetW - offsetH;
        }

        setMeasuredDimension(availableWidth, measuredHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 0, size = minutes.size(); i < size; i++) {
            TimeItem minute = minutes.get(i);
            int startX = minutesTextXPositions[i];
            int startY = minutesTextYPositions[i];
            // The circle center is raised from the baseline to the text's middle.
            if (minute.active) canvas.drawCircle(startX, startY + baseline, radius, activePaint);
            canvas.drawText(minute.minute, startX, startY, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on ACTION_DOWN keeps the gesture with this view so it receives the
        // matching ACTION_UP.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                int xTapped = (int) event.getX();
                int yTapped = (int) event.getY();
                for (int i = 0, size = minutes.size(); i < size; i++) {
                    // A tap hits a cell when it lies within half a cell of the cell's center on
                    // both axes. The center comes from the stored top-left corner.
                    int deltaX = Math.abs(xTapped - (minutesXPositions[i] + (minuteWidth / 2)));
                    int deltaY = Math.abs(yTapped - (minutesYPositions[i] + (minuteHeight / 2)));
                    if (deltaX <= minuteWidth / 2 && deltaY <= minuteHeight / 2) {
                        TimeItem minute = minutes.get(i);
                        if (listener == null) {
                            return false;
                        }
                        // The view's on-screen rect is narrowed to the tapped cell and becomes the
                        // starting bounds for TimelineChangeHandler's transition.
                        Rect from = new Rect();
                        getGlobalVisibleRect(from);
                        int left = from.left + minutesXPositions[i];
                        int top = from.top + minutesYPositions[i];
                        from.set(left, top, minuteWidth + left, minuteHeight + top);

                        // The listener must be a TimeTableController; any other
                        // MinuteClickListener would throw ClassCastException here.
                        TimeTableController timeTableController = (TimeTableController) listener;
                        TimelineConfig config = new TimelineConfig();

                        BaseDisplayer displayer = timeTableController.displayer;
                        int timeInMinutes = displayer.timeResponse.timeInMinutes;

                        config.day = displayer.dayResponse.day;

                        TimeTable response = timeTableController.response;
                        config.idDirection = response.directionId;
                        config.activeStopIndex = response.stopPosition;
                        // The tapped TimeItem's index selects which trip the timeline shows.
                        config.tripIndex = minute.index;

                        config.routeName = response.routeName;
                        config.directionName = response.directionName;

                        TimeLineController controller = TimeLineController.newInstance(config);

                        // The overlay container's child router shows the timeline. setRoot
                        // replaces whatever is already there, and setPopsLastView lets back remove
                        // the root.
                        Router childRouter = timeTableController.getChildRouter(timeTableController.overlayContainer);
                        childRouter.setPopsLastView(true);

                        RouterTransaction transaction = RouterTransaction.with(controller);
                        transaction.pushChangeHandler(new TimelineChangeHandler(from));
                        transaction.popChangeHandler(new FadeChangeHandler(150));

                        childRouter.setRoot(transaction);
                        return super.onTouchEvent(event);
                    }
                }
                // no minute under the tap
                return false;
        }

        // Other actions such as move and cancel fall back to the default View handling.
        return super.onTouchEvent(event);
    }

    /**
     * The content description lists the minutes, each followed by a space, for example "05 35 ".
     */
    public void setElements(ArrayList<TimeItem> minutes) {
        this.minutes = minutes;

        StringBuilder sb = new StringBuilder("");
        for (TimeItem item : this.minutes) {
            sb.append(item.minute);
            sb.append(" ");
        }

        setContentDescription(sb.toString());

        // The arrays are reallocated to the new size and stay unfilled until onMeasure runs after
        // requestLayout.
        minutesXPositions = new int[minutes.size()];
        minutesYPositions = new int[minutes.size()];
        minutesTextXPositions = new int[minutes.size()];
        minutesTextYPositions = new int[minutes.size()];

        this.requestLayout();
    }

    public void setColor(@ColorInt int color) {
        // The null check covers both paints, since the constructor creates them together.
        if (this.textPaint != null) {
            this.textPaint.setColor(color);
            this.activePaint.setColor(color);
        }
    }

    public void setListener(MinuteClickListener listener) {
        this.listener = listener;
    }
}
