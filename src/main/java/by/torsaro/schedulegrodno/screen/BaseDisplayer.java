/*
 * Holds the three inputs a list screen needs: the content response, the selected day and the time.
 * After any setter it calls onValidUpdate once all three are present, and until the last one
 * arrives updates are only stored. onDateChanged is a hook run on every day update, whether or not
 * the data is complete yet.
 */
package by.torsaro.schedulegrodno.screen;

import by.torsaro.schedulegrodno.date.GoesDay;
import by.torsaro.schedulegrodno.date.bo.DayResponse;
import by.torsaro.schedulegrodno.date.bo.TimeResponse;

public abstract class BaseDisplayer<Response, Adapter> {
    public Response response;
    public DayResponse dayResponse;
    public TimeResponse timeResponse;
    public Adapter adapter;
    public DisplayerCallback callback;

    public interface DisplayerCallback {
    }

    public BaseDisplayer (Adapter adapter, DisplayerCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    public void onDateChanged(GoesDay newDate) {
        // default impl
    }

    /**
     * date must be non-null, since its day is read before the validity check.
     */
    public void setDayResponse (DayResponse date) {
        dayResponse = date;
        onDateChanged(date.day);
        if (valid()) {
            onValidUpdate();
        }
    }

    public void setResponse (Response response) {
        this.response = response;
        if (valid()) {
            onValidUpdate();
        }
    }

    public void setTimeResponse (TimeResponse time) {
        timeResponse = time;
        int newTime = time.timeInMinutes;
        if (valid()) {
            onValidUpdate();
        }
    }

    /**
     * For example, with the day and time set but no response this is false, so nothing is drawn
     * yet.
     */
    public boolean valid () {
        return timeResponse != null && response != null && dayResponse != null;
    }

    public abstract void onValidUpdate ();
}
