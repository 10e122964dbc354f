package com.ralrario.matarobus.model;

import java.util.ArrayList;

/**
 * The API's answer to the incidents request.
 */
public class Incidents {

    private ArrayList<Incident> message;

    public ArrayList<Incident> getMessage() {
        return message;
    }
}
