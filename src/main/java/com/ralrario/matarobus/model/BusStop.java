/*
 * Serializable holder for one stop. It keeps a name, boxed coordinates, one list of hours for each
 * of three day types, and a list of connections, each with a plain getter and setter.
 * getCoordinates is the only value derived from the fields.
 */
package com.ralrario.matarobus.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A stop of a line with its "H:mm" hours for each day type and the numbers of the lines it
 * connects with.
 */
public class BusStop implements Serializable {

    private String name;
    private Double latitude;
    private Double longitude;
    /**
     * The three hour lists are kept apart by day type: weekdays, Saturdays and holidays.
     */
    private ArrayList<String> weekDays;
    private ArrayList<String> saturdays;
    private ArrayList<String> holidays;
    /**
     * Connections are strings; the tests parse each one as a line number counted from 1, so "3" is
     * the third line.
     */
    private ArrayList<String> connections;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    /**
     * Unboxes both Doubles, so this throws NullPointerException if either coordinate was never
     * set.
     */
    public LatLng getCoordinates() {
        return new LatLng(latitude, longitude);
    }

    public ArrayList<String> getWeekDays() {
        return weekDays;
    }

    public void setWeekDays(ArrayList<String> weekDays) {
        this.weekDays = weekDays;
    }

    public ArrayList<String> getSaturdays() {
        return saturdays;
    }

    public void setSaturdays(ArrayList<String> saturdays) {
        this.saturdays = saturdays;
    }

    public ArrayList<String> getHolidays() {
        return holidays;
    }

    public void setHolidays(ArrayList<String> holidays) {
        this.holidays = holidays;
    }

    public ArrayList<String> getConnections() {
        return connections;
    }

    public void setConnections(ArrayList<String> connections) {
        this.connections = connections;
    }
}
