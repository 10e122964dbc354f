package com.ralrario.matarobus.model;

/**
 * Tells whether the winter timetable is in force.
 */
public class CurrentHours {

    private String winter;

    public String getWinter() {
        return winter;
    }
}
