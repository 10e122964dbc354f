/*
 * Wraps one Google Analytics tracker in a singleton that is created on first use. Callers get it
 * with with(context) and report activity start and stop through GoogleAnalytics. Each track method
 * sends one event through the private track method, with a fixed category and action and a label
 * supplied by the caller.
 */
package com.ralrario.matarobus.instrumentation;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Reports screens and clicks to Google Analytics as events. It only keeps the application
 * context.
 */
public final class TrackingManager {
    private static final String TRACKING_ID = "UA-XXXXXXXX-X";

    /**
     * Static, and set by the first constructor call. activityStart and activityStop read it, and
     * since they need an instance, the constructor has already set it.
     */
    private static Context context;
    private static volatile TrackingManager trackingManager;

    /**
     * The single tracker is created with the singleton and used by every event sent.
     */
    private final Tracker tracker;

    private TrackingManager(Context context) {
        TrackingManager.context = context.getApplicationContext();
        tracker = GoogleAnalytics.getInstance(TrackingManager.context).newTracker(TRACKING_ID);
    }

    /**
     * Double-checked locking on the volatile field creates one instance. Contexts passed on later
     * calls are ignored.
     */
    public static TrackingManager with(Context context) {
        if (trackingManager == null) {
            synchronized (TrackingManager.class) {
                if (trackingManager == null) {
                    trackingManager = new TrackingManager(context);
                }
            }
        }
        return trackingManager;
    }

    public void activityStart(Activity activity) {
        GoogleAnalytics.getInstance(context).reportActivityStart(activity);
    }

    public void activityStop(Activity activity) {
        GoogleAnalytics.getInstance(context).reportActivityStop(activity);
    }

    public void trackMapListClick(String line) {
        track("map", "list_click", line);
    }

    public void trackMenuLineClick(String item) {
        track("menu", "line_click", item);
    }

    public void trackMarkerClick(String busStop) {
        track("map", "marker_click", busStop);
    }

    public void trackAddFavorite(String favorite) {
        track("favorites", "add", favorite);
    }

    public void trackRemoveFavorite(String favorite) {
        track("favorites", "remove", favorite);
    }

    /**
     * The label joins both values with a dash, so line "3" and day type "saturdays" give
     * "3-saturdays".
     */
    public void trackTypeDayClick(String line, String dayType) {
        track("timetable", "type_day_click", line + "-" + dayType);
    }

    public void trackClickMap() {
        track("content", "click", "map");
    }

    public void trackClickList() {
        track("content", "click", "list");
    }

    public void trackSlidingUpPanelOpen(String busStop) {
        track("map", "sliding_up_panel_open", busStop);
    }

    /**
     * Each call sends exactly one event hit and waits for no reply.
     */
    private void track(String category, String action, String label) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }
}
