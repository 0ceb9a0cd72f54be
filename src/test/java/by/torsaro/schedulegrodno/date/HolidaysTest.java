/*
 * Checks Holidays.isHoliday for 7 January and 3 July in two different years (2026 and 1999), and
 * expects 7 July 2026 not to be a holiday.
 */
package by.torsaro.schedulegrodno.date;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;
import org.junit.Test;

public class HolidaysTest {
  @Test
  public void fixedDatesAreHolidaysInAnyYear() {
    assertTrue(Holidays.isHoliday(new GregorianCalendar(2026, Calendar.JANUARY, 7)));
    assertTrue(Holidays.isHoliday(new GregorianCalendar(1999, Calendar.JULY, 3)));
    assertFalse(Holidays.isHoliday(new GregorianCalendar(2026, Calendar.JULY, 7)));
  }
}
