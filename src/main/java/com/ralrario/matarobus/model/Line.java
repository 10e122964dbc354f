package com.ralrario.matarobus.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A bus line: its number (1-based) and its stops in route order.
 */
public class Line implements Serializable {

    private int line;
    private ArrayList<BusStop> busStops;

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public ArrayList<BusStop> getBusStops() {
        return busStops;
    }

    public void setBusStops(ArrayList<BusStop> busStops) {
        this.busStops = busStops;
    }
}
