/*
 * Empty marker interface. MinutesView casts its listener to TimeTableController when a minute is
 * tapped.
 */
package by.torsaro.schedulegrodno.screen.timetable;

public interface MinuteClickListener {
}
