/*
 * Calls ViewGroupUtilsApi14's static helpers directly with fixed inputs and checks their results:
 * day mapping and day-digit matching, number parsing and ordering, empty-text checks,
 * active-direction lookup and name/value rows. No test shares state with another.
 */
package androidx.transition;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import by.torsaro.schedulegrodno.data.db.helper.direction.Direction;
import by.torsaro.schedulegrodno.date.GoesDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

/** The merged helper's members that carry logic (plain JUnit: none of them needs Android running). */
public class ViewGroupUtilsApi14Test {
    @Test
    public void scheduleDaysStartAtThreeInTheMorningAndMatchTheirDigits() {
        // 2026-06-07 is a Sunday, 2026-06-08 a Monday
        assertEquals(GoesDay.SUNDAY, ViewGroupUtilsApi14.asGoes(new GregorianCalendar(2026, Calendar.JUNE, 7, 12, 0)));
        // The schedule day turns at 3:00, not at midnight: at 2:59 on the Monday it is still
        // Sunday, and at 3:00 it is Monday.
        assertEquals(GoesDay.SUNDAY, ViewGroupUtilsApi14.asGoes(new GregorianCalendar(2026, Calendar.JUNE, 8, 2, 59)));
        assertEquals(GoesDay.MONDAY, ViewGroupUtilsApi14.asGoes(new GregorianCalendar(2026, Calendar.JUNE, 8, 3, 0)));

        // Day strings are digits: Sunday is found in "56", and Saturday is not found in "01234".
        assertTrue(ViewGroupUtilsApi14.hasDay(GoesDay.SUNDAY, "56"));
        assertFalse(ViewGroupUtilsApi14.hasDay(GoesDay.SATURDAY, "01234"));
    }

    @Test
    public void textsParseCheckAndOrder() {
        // Negative entries such as -1 parse as written and keep the text's order.
        assertArrayEquals(new int[]{340, -1, 1450}, ViewGroupUtilsApi14.toIntArray("340,-1,1450".split(",")));

        assertTrue(ViewGroupUtilsApi14.empty(null));
        assertTrue(ViewGroupUtilsApi14.empty(""));
        assertFalse(ViewGroupUtilsApi14.empty("0"));

        // The extreme pair checks that the order stays right where a plain subtraction a - b would
        // wrap to a negative result.
        assertTrue(ViewGroupUtilsApi14.compare(-1, 340) < 0);
        assertTrue(ViewGroupUtilsApi14.compare(Integer.MAX_VALUE, Integer.MIN_VALUE) > 0);
    }

    @Test
    public void onlyActiveDirectionsExist() {
        ArrayList<Direction> directions = new ArrayList<>();
        directions.add(direction("101", true));
        directions.add(direction("102", false));

        // A direction is found only when its id matches and it is active: 102 is present but
        // inactive, and 103 is absent.
        assertTrue(ViewGroupUtilsApi14.existDirection("101", directions));
        assertFalse(ViewGroupUtilsApi14.existDirection("102", directions));
        assertFalse(ViewGroupUtilsApi14.existDirection("103", directions));
    }

    @Test
    public void versionRowsHoldNameAndValue() {
        // The String and long overloads both write the keys name and value.
        ContentValues text = ViewGroupUtilsApi14.values("schedule_version", "2");
        ContentValues number = ViewGroupUtilsApi14.values("last_check", 1234L);

        assertEquals("schedule_version", text.getAsString("name"));
        assertEquals("2", text.getAsString("value"));
        assertEquals("last_check", number.getAsString("name"));
        assertEquals(Long.valueOf(1234L), number.getAsLong("value"));
    }

    private static Direction direction(String id, boolean active) {
        Direction direction = new Direction();
        direction.id = id;
        direction.active = active;
        return direction;
    }
}
