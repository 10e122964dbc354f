/*
 * Groups fixed string keys as public constants so every caller uses one shared spelling; each
 * value is a literal, and only KEY_PROGRESS has a value without the key_ prefix.
 */
package com.ralrario.matarobus.utils;

public class ClientKeys {
    public static final String KEY_GET_BUST_STOPS = "key_get_bus_stops";
    public static final String KEY_GET_ROUTE_LINE = "key_get_route_line";
    public static final String KEY_GET_ALL_LINES = "key_get_all_lines";
    public static final String KEY_CONNECTION_FAILURE = "key_connection_failure";
    public static final String KEY_FORCE_UPDATE_HOURS = "key_force_update_hours";
    public static final String KEY_REGISTER_USER = "key_register_user";
    public static final String KEY_PROGRESS = "progress";
}
