package com.ralrario.matarobus.model;

/**
 * The device's user as sent to the API: its GCM registration id and Android id.
 */
public class User {

    private String gcmId;
    private String androidId;

    public void setGcmId(String gcmId) {
        this.gcmId = gcmId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }
}
