/*
 * Robolectric tests that run app screens against a local HTTP API and live-bus feed, comparing
 * what they show with what the API returns. Network replies arrive on other threads and then post
 * to the UI. waitFor therefore alternates a real sleep on the test thread with idling the main
 * looper until a condition holds. get reads the same endpoints directly to build expected values,
 * and setBaseUrl redirects ApiCaller by reflection to a one-off server or to a port where no reply
 * is expected. Each test starts from reset singletons.
 */
package com.ralrario.matarobus;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.crm.matarobus.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.ralrario.matarobus.model.Incident;
import com.ralrario.matarobus.model.Incidents;
import com.ralrario.matarobus.model.RealTimeBus;
import com.ralrario.matarobus.model.RealTimeLine;
import com.ralrario.matarobus.rest.ApiCaller;
import com.ralrario.matarobus.utils.Preferences;
import com.ralrario.matarobus.utils.RealTimeBusTracker;
import com.sun.net.httpserver.HttpServer;

import de.greenrobot.event.EventBus;
import io.socket.client.Socket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs that talk to the stand-in servers (started by .ci/run, or by the README's command).
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    /**
     * Base address from which get reads the expected data.
     */
    private static final String API = "http://127.0.0.1:8090/";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The loop stops as soon as the condition is true, or after 200 rounds of a 50 ms sleep
        // plus 100 ms of looper time. The final check fails the test if the condition still does
        // not hold.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            TestSupport.idle(100);
        }
        assertTrue(condition.call());
    }

    private static <T> T get(String path, Class<T> type) throws Exception {
        // The whole response body is parsed into type with Gson; try-with-resources closes the
        // stream even when parsing throws.
        try (InputStreamReader reader = new InputStreamReader(new URL(API + path).openStream(), "UTF-8")) {
            return new Gson().fromJson(reader, type);
        }
    }

    private void setBaseUrl(String url) throws Exception {
        // Writes the private baseUrl of the instance getInstance returns now, so later requests
        // from that instance use url. TestSupport.reset clears that instance before the next test.
        Field field = ApiCaller.class.getDeclaredField("baseUrl");
        field.setAccessible(true);
        field.set(ApiCaller.getInstance(app), url);
    }

    /** Incidents in Spanish, in Catalan on a Catalan device, with Picasso's image; empty or unreachable API leaves an empty screen. */
    @Test
    public void incidentsShowTheApisIncidentsInTheDevicesLanguage() throws Exception {
        // The expected incidents are fetched before any screen opens; each language pass must show
        // that many rows in that order.
        ArrayList<Incident> expected = get("incidents", Incidents.class).getMessage();
        // The default locale is restored in finally, so a failed assertion does not leave Catalan
        // set for later tests.
        Locale locale = Locale.getDefault();
        for (String language : new String[]{"es", "ca"}) {
            Locale.setDefault(new Locale(language));
            try {
                IncidenciasActivity activity = Robolectric.buildActivity(IncidenciasActivity.class).setup().get();
                final ListView list = activity.findViewById(R.id.activity_incidencias_list);
                Toolbar bar = activity.findViewById(R.id.toolbar);
                // The title stays "Incidencias" in both languages; only the row texts switch.
                assertEquals("Incidencias", bar.getTitle().toString());
                assertNotNull(bar.getLogo());
                waitFor(() -> list.getAdapter() != null);
                assertEquals(expected.size(), list.getAdapter().getCount());
                for (int i = 0; i < expected.size(); i++) {
                    Incident incident = expected.get(i);
                    // Each row is built fresh from the adapter. Its image arrives asynchronously,
                    // so waitFor waits for a drawable.
                    final android.view.View row = list.getAdapter().getView(i, null, list);
                    TextView title = row.findViewById(R.id.view_incident_title);
                    TextView text = row.findViewById(R.id.view_incident_text);
                    assertEquals(language.equals("ca") ? incident.getTitle_ca() : incident.getTitle_es(), title.getText().toString());
                    assertEquals(language.equals("ca") ? incident.getText_ca() : incident.getText_es(), text.getText().toString());
                    waitFor(() -> ((ImageView) row.findViewById(R.id.view_incident_image)).getDrawable() != null);
                }
            } finally {
                Locale.setDefault(locale);
            }
        }

        // Port 0 lets the system pick a free port. The server answers /incidents with an empty
        // message array, and the screen must then set an adapter with no rows.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/incidents", exchange -> {
            byte[] body = "{\"message\":[]}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        empty.start();
        try {
            setBaseUrl("http://127.0.0.1:" + empty.getAddress().getPort() + "/");
            final ListView list = Robolectric.buildActivity(IncidenciasActivity.class).setup().get().findViewById(R.id.activity_incidencias_list);
            waitFor(() -> list.getAdapter() != null);
            assertEquals(0, list.getAdapter().getCount());
        } finally {
            // stop(0) shuts the server down at once, also when the assertions above fail.
            empty.stop(0);
        }

        // Port 1 on the local host is used as an address where the test expects no reply. After
        // the wait, the screen must still be open and its list must have no adapter at all.
        setBaseUrl("http://127.0.0.1:1/");
        IncidenciasActivity activity = Robolectric.buildActivity(IncidenciasActivity.class).setup().get();
        Thread.sleep(500);
        TestSupport.idle(1000);
        assertFalse(activity.isFinishing());
        assertNull(((ListView) activity.findViewById(R.id.activity_incidencias_list)).getAdapter());
    }

    /** The feed's buses of the chosen line appear as one marker per bus id, later updates move them, other lines' buses are not drawn; a resume listens once. */
    @Test
    public void liveBusesOfTheChosenLineAreDrawnAndMoved() throws Exception {
        // Location access is granted before setup, so the screen starts with that permission
        // already held.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<NavigationDrawbleActivity> screen = Robolectric.buildActivity(NavigationDrawbleActivity.class).setup();
        NavigationDrawbleActivity activity = screen.get();
        TestSupport.idle(1000);
        // The map is found by searching each top-level fragment's children for the
        // SupportMapFragment. The one-element array lets the callback hand the GoogleMap back to
        // the test.
        final GoogleMap[] map = new GoogleMap[1];
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            for (android.support.v4.app.Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (child instanceof SupportMapFragment) {
                    ((SupportMapFragment) child).getMapAsync(googleMap -> map[0] = googleMap);
                }
            }
        }
        TestSupport.idle(100);
        assertNotNull(map[0]);

        activity.selectItem(0);
        waitFor(() -> busMarkers(map[0], "1-").size() > 0);
        List<Marker> buses = busMarkers(map[0], "1-");
        waitFor(() -> busMarkers(map[0], "1-").size() == buses.size() && busMarkers(map[0], "2-").isEmpty());
        screen.pause().resume();
        // After pause and resume, the tracker's socket must hold exactly one "update" listener, so
        // resuming does not register the feed handler twice.
        assertEquals(1, ((Socket) TestSupport.field(RealTimeBusTracker.with(app), "socket")).listeners("update").size());

        RealTimeLine moved = new RealTimeLine();
        moved.setLine(1);
        moved.setBuses(new ArrayList<RealTimeBus>());
        RealTimeBus bus = new RealTimeBus();
        bus.setBusId(buses.get(0).getTitle());
        bus.setLatLng(new LatLng(41.55, 2.45));
        moved.getBuses().add(bus);
        EventBus.getDefault().post(moved);
        TestSupport.idle(600);
        assertEquals(buses.size(), busMarkers(map[0], "1-").size());
        assertEquals(new LatLng(41.55, 2.45), buses.get(0).getPosition());

        activity.selectItem(1);
        waitFor(() -> busMarkers(map[0], "2-").size() > 0);
        assertTrue(busMarkers(map[0], "1-").isEmpty());
        activity.selectItem(0);
        waitFor(() -> busMarkers(map[0], "1-").size() == buses.size());
    }

    private static List<Marker> busMarkers(GoogleMap map, String prefix) {
        List<Marker> result = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            // Markers without a title are skipped, so only titled markers are matched by prefix.
            if (marker.getTitle() != null && marker.getTitle().startsWith(prefix)) {
                result.add(marker);
            }
        }
        return result;
    }

    /** An empty GCM id registers, stores the id and sends the user to the API, whose answer opens the main screen; a stored id does not register. */
    @Test
    public void pushRegistrationSendsTheUserAndOpensTheMainScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash's first started activity is taken off the queue, so the next one seen can
        // only come from the registration flow.
        shadowOf(splash).getNextStartedActivity();

        // With no id stored, reading the id starts registration. Once the splash starts another
        // activity, a non-empty id must be stored under key_gcm_registration_id.
        Preferences.with(app).getGcmRegistrationId();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        String id = Preferences.getDefaultSharedPreferences(app).getString("key_gcm_registration_id", "");
        assertFalse(id.isEmpty());
        // The users answer is read as a generic object and written back to JSON, so the id only
        // has to occur somewhere in it.
        assertTrue(new Gson().toJson(get("users", Object.class)).contains(id));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(NavigationDrawbleActivity.class.getName(), main.getComponent().getClassName());

        // With an id already stored, reading it must leave it unchanged, even after the flow runs
        // and the test waits longer.
        Preferences.with(app).setGcmRegistrationId("stored-id");
        Preferences.with(app).getGcmRegistrationId();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Thread.sleep(500);
        TestSupport.idle(100);
        assertEquals("stored-id", Preferences.getDefaultSharedPreferences(app).getString("key_gcm_registration_id", ""));
    }
}
