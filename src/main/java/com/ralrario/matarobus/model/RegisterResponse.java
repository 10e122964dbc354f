package com.ralrario.matarobus.model;

/**
 * The API's answer to the registration of a user.
 */
public class RegisterResponse {

    private int id;
    private String gcmId;
}
