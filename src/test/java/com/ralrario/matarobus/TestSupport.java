package com.ralrario.matarobus;

import com.ralrario.matarobus.utils.Map;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

/**
 * Test helpers: singletons are reset before each test, since Robolectric gives each test a new
 * application but keeps static fields.
 */
public final class TestSupport {

    private static final String[][] SINGLETONS = {
            {"com.ralrario.matarobus.utils.Session", "sessionHelper"},
            {"com.ralrario.matarobus.utils.Preferences", "preferencesHelper"},
            {"com.ralrario.matarobus.utils.RealTimeBusTracker", "trackerHelper"},
            {"com.ralrario.matarobus.rest.ApiCaller", "apiCaller"},
            {"com.ralrario.matarobus.notfier.PreferencesNotifier", "notifier"},
            {"com.ralrario.matarobus.instrumentation.TrackingManager", "trackingManager"},
            {"de.greenrobot.event.EventBus", "defaultInstance"},
    };

    public static void reset() throws Exception {
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        Map.rtBuses.clear();
    }

    /** Runs the main looper for the given time, as the app's delayed work needs. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Live timer threads (the screens' minute refreshes), once the cancelled ones have ended. */
    public static long timers() throws InterruptedException {
        Thread.sleep(300);
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
