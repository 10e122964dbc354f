/*
 * Checks LocationUtils.getNearBusStop on a line of three stops built in memory, using
 * Robolectric's android.location.Location for the device positions.
 */
package com.ralrario.matarobus.utils;

import android.location.Location;

import com.ralrario.matarobus.model.BusStop;
import com.ralrario.matarobus.model.Line;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LocationUtilsTest {

    private static Location at(double lat, double lng) {
        Location l = new Location("test");
        l.setLatitude(lat);
        l.setLongitude(lng);
        return l;
    }

    /** The nearest stop of the line, and index 0 when none is nearer than 10 km. */
    @Test
    public void nearestStop() {
        Line line = new Line();
        line.setBusStops(new ArrayList<BusStop>());
        for (double[] p : new double[][]{{41.56, 2.47}, {41.54, 2.44}, {41.53, 2.42}}) {
            BusStop s = new BusStop();
            s.setLatitude(p[0]);
            s.setLongitude(p[1]);
            line.getBusStops().add(s);
        }
        // (41.541, 2.441) lies closest to the second stop (41.54, 2.44), so index 1 is expected.
        // The second point is far from all three stops, so the result falls back to index 0.
        assertEquals(1, LocationUtils.getNearBusStop(at(41.541, 2.441), line));
        assertEquals(0, LocationUtils.getNearBusStop(at(41.39, 2.17), line));
    }
}
