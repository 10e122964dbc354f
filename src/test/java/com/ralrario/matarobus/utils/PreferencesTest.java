/*
 * Loads the full line list through Preferences and checks its count, numbering and stops.
 */
package com.ralrario.matarobus.utils;

import com.ralrario.matarobus.TestSupport;
import com.ralrario.matarobus.model.Line;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    /** All 11 lines in menu order: 1-8, 11.2 (line 9), 11.1 (line 10), N80 (line 11), each with its stops. */
    @Test
    public void allLinesInOrder() throws Exception {
        // This class has no @Before, so reset runs here to drop any Preferences instance kept in a
        // static field by an earlier test.
        TestSupport.reset();
        ArrayList<Line> lines = Preferences.with(RuntimeEnvironment.getApplication()).getAllLines().getLines();
        assertEquals(11, lines.size());
        for (int i = 0; i < 11; i++) {
            // Position i holds line number i + 1, so getLine returns the number, not the list
            // index.
            assertEquals(i + 1, lines.get(i).getLine());
            assertFalse(lines.get(i).getBusStops().isEmpty());
        }
    }
}
