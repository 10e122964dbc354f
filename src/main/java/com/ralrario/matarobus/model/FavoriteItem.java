/*
 * Plain mutable holder for one favourite. It keeps the stored line number, stop name and boxed
 * coordinates, plus display fields for the line name, the minutes to the next bus and the next
 * hours, all set and read through getters and setters.
 */
package com.ralrario.matarobus.model;

import java.util.ArrayList;

/**
 * A favourite stop: line and stop are stored, the line name and times are filled in when shown.
 */
public class FavoriteItem {

    /**
     * A primitive int, so a line that was never set reads as 0, not null.
     */
    private int line;
    private String busStopName;
    /**
     * Boxed like BusStop's coordinates, so these may be null while unset.
     */
    private Double latitude;
    private Double longitude;
    private String lineName;
    private String nextBusInMinutes;
    private ArrayList<String> nextBusHours;

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public String getBusStopName() {
        return busStopName;
    }

    public void setBusStopName(String busStopName) {
        this.busStopName = busStopName;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getNextBusInMinutes() {
        return nextBusInMinutes;
    }

    public void setNextBusInMinutes(String nextBusInMinutes) {
        this.nextBusInMinutes = nextBusInMinutes;
    }

    public ArrayList<String> getNextBusHours() {
        return nextBusHours;
    }

    public void setNextBusHours(ArrayList<String> nextBusHours) {
        this.nextBusHours = nextBusHours;
    }
}
