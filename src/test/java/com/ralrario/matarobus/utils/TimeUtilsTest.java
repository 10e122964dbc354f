package com.ralrario.matarobus.utils;

import android.content.Context;

import com.crm.matarobus.R;
import com.ralrario.matarobus.model.BusStop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    private static int now() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    private static String hm(int m) {
        m = (m % 1440 + 1440) % 1440;
        return m / 60 + String.format(":%02d", m % 60);
    }

    private static ArrayList<String> list(String... hours) {
        return new ArrayList<>(Arrays.asList(hours));
    }

    /** A bus at the current minute counts as gone; after the day's last bus the first of the list is next. */
    @Test
    public void positionOfNextBus() {
        int n, gone, last;
        do {
            n = now();
            gone = TimeUtils.getPositionOfTheNextBus(list("0:00", hm(n), "23:59"));
            last = TimeUtils.getPositionOfTheNextBus(list("0:00", hm(n)));
        } while (n != now());
        assertEquals(n < 1439 ? 2 : 0, gone);
        assertEquals(0, last);
    }

    /** Time to the next bus within the hour, across hours, and after the day's last bus (next day's first); none without hours. */
    @Test
    public void timeOfNextBus() throws Exception {
        for (int k : new int[]{0, 90, -90}) {
            int n, b;
            String got;
            do {
                n = now();
                b = k == 0 ? n / 60 * 60 + 59 : n + k;
                got = TimeUtils.getTimeOfNextBus(list(hm(b)), 0);
            } while (n != now());
            int gap = ((b - n) % 1440 + 1440) % 1440;
            assertEquals("bus " + hm(b) + " at " + hm(n), gap / 60 + ":" + gap % 60, got);
        }
        assertNull(TimeUtils.getTimeOfNextBus(list(), 0));
    }

    /** The hours of each day type, weekdays for an unknown type. */
    @Test
    public void hoursOfDayType() {
        BusStop stop = new BusStop();
        stop.setWeekDays(list("7:00"));
        stop.setSaturdays(list("8:00"));
        stop.setHolidays(list("9:00"));
        assertSame(stop.getWeekDays(), TimeUtils.getHoursLine(stop, 0));
        assertSame(stop.getSaturdays(), TimeUtils.getHoursLine(stop, 1));
        assertSame(stop.getHolidays(), TimeUtils.getHoursLine(stop, 2));
        assertSame(stop.getWeekDays(), TimeUtils.getHoursLine(stop, 7));
    }

    /** Next-bus wording: minute or minutes, hour or hours, the leading text, and no service. */
    @Test
    public void nextBusText() {
        Context c = RuntimeEnvironment.getApplication();
        String min = c.getString(R.string.minuto), mins = c.getString(R.string.minutos);
        String h = c.getString(R.string.hora_y), hs = c.getString(R.string.horas_y);
        assertEquals(c.getString(R.string.No_circulan), TimeUtils.getShowNextBusText(null, true, c));
        assertEquals(c.getString(R.string.Siguiente_bus_en) + "1" + min, TimeUtils.getShowNextBusText("0:1", true, c));
        String[][] cases = {{"0:5", "5" + mins}, {"1:1", "1" + h + "1" + min}, {"1:30", "1" + h + "30" + mins},
                {"2:1", "2" + hs + "1" + min}, {"2:30", "2" + hs + "30" + mins}};
        for (String[] t : cases) {
            assertEquals(t[1], TimeUtils.getShowNextBusText(t[0], false, c));
        }
    }
}
