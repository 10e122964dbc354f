/*
 * Holds the app's list of Line objects in one field, with a getter and a setter.
 */
package com.ralrario.matarobus.model;

import java.util.ArrayList;

public class Lines {

    private ArrayList<Line> lines;

    public ArrayList<Line> getLines() {
        return lines;
    }

    public void setLines(ArrayList<Line> lines) {
        this.lines = lines;
    }
}
