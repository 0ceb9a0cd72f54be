/*
 * Holds the result of ScheduleSimplifier and formats it, through localized format strings, into
 * text for TextViews or widget views. A value of -1 in a delay field means there is nothing to
 * show.
 */
package by.torsaro.schedulegrodno.utils.simplify;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import by.torsaro.schedulegrodno.GoesApplication;
import by.torsaro.schedulegrodno.R;

public class SimplySchedule {

    protected int mPrevDelay = -1;
    protected int mNextDelay = -1;
    /**
     * Minutes from midnight, possibly above 1440 for times after midnight. It is only meaningful
     * when hasNext is true.
     */
    protected int mNextTime;

    /**
     * These formats are read once, when the class loads, from the application context, so
     * GoesApplication.getAppContext must already return a context by then.
     */
    private static final String prevDelayFormat;
    private static final String nextDelayFormat;
    private static final String nextDelayHourFormat;
    private static final String nextTimeFormat;

    static {
        Context context = GoesApplication.getAppContext();
        prevDelayFormat = context.getString(R.string.simply_prev_delay);
        nextDelayFormat = context.getString(R.string.simply_next_delay);
        nextDelayHourFormat = context.getString(R.string.simply_next_delay_hour);
        nextTimeFormat = context.getString(R.string.simply_next_time);
    }

    public boolean hasPrev() {
        return mPrevDelay != -1;
    }

    public boolean hasNext() {
        return mNextDelay != -1;
    }

    public String getPrevDelay() {
        return String.format(prevDelayFormat, mPrevDelay);
    }

    public String getNextDelay() {
        // At 60 minutes or more, the delay is split into hours and minutes: 135 gives 2 and 15.
        // Below 60, the % 60 leaves the value unchanged.
        return mNextDelay >= 60 ? String.format(nextDelayHourFormat, mNextDelay / 60, mNextDelay % 60) : String.format(nextDelayFormat, mNextDelay % 60);
    }

    public String getNextTime() {
        // Wraps the hour so that 1530 shows as hour 1, minute 30.
        return String.format(nextTimeFormat, (mNextTime / 60) % 24, mNextTime % 60);
    }

    /**
     * GONE hides the view and also frees its space. The widget factory uses INVISIBLE instead.
     */
    public void showPrev(TextView textView) {
        if (hasPrev()) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(getPrevDelay());
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public void showNext(TextView delayView, TextView exactTimeView) {
        if (hasNext()) {
            delayView.setVisibility(View.VISIBLE);
            exactTimeView.setVisibility(View.VISIBLE);
            delayView.setText(getNextDelay());
            exactTimeView.setText(getNextTime());
        } else {
            delayView.setVisibility(View.GONE);
            exactTimeView.setVisibility(View.GONE);
        }
    }

    /**
     * A single-view variant that puts the delay and the clock time on two lines.
     */
    public void showNext(TextView textView) {
        if (hasNext()) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(getNextDelay() + '\n' + getNextTime());
        } else {
            textView.setVisibility(View.GONE);
        }
    }

}
