/*
 * Finds the stop of a line that lies closest to a given position by straight-line distance,
 * returning either its index or the BusStop itself; both methods run the same scan over
 * line.getBusStops() and keep the smallest distance seen so far.
 */
package com.ralrario.matarobus.utils;

import android.location.Location;

import com.ralrario.matarobus.model.BusStop;
import com.ralrario.matarobus.model.Line;

public class LocationUtils {
    public static int getNearBusStop(Location location, Line line) {
        int busStopPosition = 0;
        Location dest = new Location("dumpProvider");
        // The search starts at 10000 metres, so a stop farther away than that is never chosen; if
        // no stop qualifies, or the line has none, the index stays 0.
        float distance = 10000;
        for(int i=0; i<line.getBusStops().size();i++){
            dest.setLatitude(line.getBusStops().get(i).getCoordinates().latitude);
            dest.setLongitude(line.getBusStops().get(i).getCoordinates().longitude);
            if(location.distanceTo(dest) < distance){
                busStopPosition = i;
                distance = location.distanceTo(dest);
            }
        }

        return busStopPosition;
    }

    public static BusStop getNearBusStopLine(Location location, Line line) {
        BusStop busStopPosition = null;
        Location dest = new Location("dumpProvider");
        // Same scan as getNearBusStop; here an empty line, or no stop within 10000 metres, yields
        // null.
        float distance = 10000;
        for(int i=0; i<line.getBusStops().size();i++){
            dest.setLatitude(line.getBusStops().get(i).getCoordinates().latitude);
            dest.setLongitude(line.getBusStops().get(i).getCoordinates().longitude);
            if(location.distanceTo(dest) < distance){
                busStopPosition = line.getBusStops().get(i);
                distance = location.distanceTo(dest);
            }
        }

        return busStopPosition;
    }
}
