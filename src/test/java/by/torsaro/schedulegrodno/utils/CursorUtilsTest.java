/*
 * Checks, on an in-memory MatrixCursor, that the ViewGroupUtilsApi14 readers find columns by name
 * on the current row, read the text "1" as true and "0" as false, and throw
 * IllegalArgumentException for a column the cursor does not have.
 */
package by.torsaro.schedulegrodno.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;

import androidx.transition.ViewGroupUtilsApi14;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The older CursorUtils is what the current program's cursor readers (ViewGroupUtilsApi14.getString,
 * getInt, getBoolean) hand on to, e.g. for directions.active, stored as the text "1" or "0".
 */
@RunWith(RobolectricTestRunner.class)
public class CursorUtilsTest {
    @Test
    public void readersFindColumnsByNameAndReadOneAsTrue() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"name", "active", "id"});
        cursor.addRow(new Object[]{"Девятовка", "1", 101});
        cursor.addRow(new Object[]{"Вокзал", "0", 102});

        // A new cursor sits before its first row, so it has to be moved before anything can be
        // read.
        cursor.moveToFirst();
        assertEquals(101, ViewGroupUtilsApi14.getInt("id", cursor));
        assertEquals("Девятовка", ViewGroupUtilsApi14.getString("name", cursor));
        assertTrue(ViewGroupUtilsApi14.getBoolean("active", cursor));
        cursor.moveToNext();
        assertFalse(ViewGroupUtilsApi14.getBoolean("active", cursor));
        // id_route is not among the cursor's three columns.
        assertThrows(IllegalArgumentException.class, () -> ViewGroupUtilsApi14.getInt("id_route", cursor));
    }
}
