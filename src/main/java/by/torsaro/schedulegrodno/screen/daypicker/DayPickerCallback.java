/*
 * Receives the day a user picks, wrapped in a DayResponse.
 */
package by.torsaro.schedulegrodno.screen.daypicker;

import by.torsaro.schedulegrodno.date.bo.DayResponse;

public interface DayPickerCallback {

    void onDayPicked(DayResponse wrap);

}
