package com.ralrario.matarobus.model;

import java.util.ArrayList;

/**
 * The buses of one line (numbered from 1) in one update of the realtime feed.
 */
public class RealTimeLine {

    private int line;
    private ArrayList<RealTimeBus> buses;

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public ArrayList<RealTimeBus> getBuses() {
        return buses;
    }

    public void setBuses(ArrayList<RealTimeBus> buses) {
        this.buses = buses;
    }
}
