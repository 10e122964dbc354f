/*
 * Robolectric tests that drive the app's screens and compare what they draw with values computed
 * by the same helpers the app calls. next builds the expected next-bus text from a stop's
 * timetable for a day type. checkTabs walks the three day-type tabs, checks which one is
 * highlighted, and hands every list row to a per-test Check. Each test starts from reset
 * singletons and, late in a minute, waits into the next one so the expected and the shown times
 * fall in the same minute. Counts of timer threads taken around a screen's life show whether its
 * refresh timer starts and is cancelled.
 */
package com.ralrario.matarobus;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceScreen;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.crm.matarobus.R;
import com.google.gson.Gson;
import com.ralrario.matarobus.model.BusStop;
import com.ralrario.matarobus.model.FavoriteItem;
import com.ralrario.matarobus.model.Line;
import com.ralrario.matarobus.utils.Preferences;
import com.ralrario.matarobus.utils.Session;
import com.ralrario.matarobus.utils.TimeUtils;
import com.ralrario.matarobus.views.BusStopsDetailsPagerItemView;
import com.ralrario.matarobus.views.DialogSelectLineChatView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String[] names = app.getResources().getStringArray(R.array.linias);

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // s is the milliseconds elapsed in the current minute. Past 50 s the test sleeps until
        // half a second into the next minute: at s = 55000 it sleeps 5500 ms. This keeps the
        // screen's next-bus text and the text computed here from straddling a minute change.
        long s = System.currentTimeMillis() % 60000;
        if (s > 50000) Thread.sleep(60500 - s);
    }

    /**
     * Takes the stop's hour list for the day type, finds the position of the next departure, reads
     * that departure's time and turns it into display text. info is passed straight through: the
     * stops list is checked with false and favourites with true.
     */
    private String next(BusStop stop, int type, boolean info) throws Exception {
        ArrayList<String> h = TimeUtils.getHoursLine(stop, type);
        return TimeUtils.getShowNextBusText(TimeUtils.getTimeOfNextBus(h, TimeUtils.getPositionOfTheNextBus(h)), info, app);
    }

    /**
     * Throws ClassCastException if id is not a TextView, and NullPointerException from getText if
     * no view with that id exists.
     */
    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * line is the 1-based line number, while Session.getLine takes a 0-based index; shared, taken
     * from getLine(0), is paired with 1. Each call builds a new view, so the heart's starting
     * state can be read without reusing a view that was clicked earlier.
     */
    private View heart(BusStop stop, int line) {
        BusStopsDetailsPagerItemView v = new BusStopsDetailsPagerItemView(app);
        v.setContent(stop, line, null);
        return v.findViewById(R.id.view_bus_stop_details_pager_item_fav);
    }

    /**
     * Checks the screen first as it opens (t = -1, when the selected tab must be today's day type)
     * and then after clicking each tab in turn. tabs must list weekdays, Saturdays and holidays at
     * indices 0 to 2, because the tab index is used directly as the day type. On each pass exactly
     * the active tab is white and the other two are black.
     */
    private void checkTabs(Activity a, int[] tabs, ListView list, Check check) throws Exception {
        for (int t = -1; t < 3; t++) {
            if (t >= 0) a.findViewById(tabs[t]).performClick();
            int type = t < 0 ? TimeUtils.getTypeOfCurrentDay() : t;
            for (int k = 0; k < 3; k++)
                assertEquals(k == type ? Color.WHITE : Color.BLACK, ((TextView) a.findViewById(tabs[k])).getCurrentTextColor());
            // The adapter is fetched after each click, so the rows are built from whatever adapter
            // the list holds once the tab has changed.
            Adapter ad = list.getAdapter();
            for (int i = 0; i < ad.getCount(); i++) check.row(ad.getView(i, null, list), i, type);
        }
    }

    /**
     * The callback may throw, so lambdas can call next, which declares Exception.
     */
    private interface Check { void row(View row, int i, int type) throws Exception; }

    /** The main screen's list action opens the chosen line's stops with their next bus per day-type tab, refreshed by one timer until the screen goes. */
    @Test
    public void stopsListShowsNextBusOfEachStopPerDayType() throws Exception {
        NavigationDrawbleActivity main = Robolectric.buildActivity(NavigationDrawbleActivity.class).setup().get();
        TestSupport.idle(100);
        main.selectItem(1);
        TestSupport.idle(100);
        shadowOf(main).clickMenuItem(R.id.menu_list_button);
        // The intent started by the list action is replayed into an ActivityController so the test
        // can drive that screen's lifecycle itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // This count is taken before the stops screen exists, so the later checks can require
        // exactly one new timer thread while the screen lives and none once it is destroyed.
        long timers = TestSupport.timers();
        ActivityController<ListBusStopsActivity> screen = Robolectric.buildActivity(ListBusStopsActivity.class, intent).setup();
        ListBusStopsActivity a = screen.get();
        Toolbar bar = a.findViewById(R.id.toolbar);
        assertEquals("2 - " + names[1], bar.getTitle().toString());
        // The toolbar background must be the chosen line's own colour resource.
        assertEquals(a.getResources().getColor(R.color.line_2), ((ColorDrawable) bar.getBackground()).getColor());
        // The expected rows are Session's stops for index 1, one row per stop and in the same
        // order.
        List<BusStop> stops = Session.with(app).getLine(1).getBusStops();
        ListView list = a.findViewById(R.id.activity_list_bus_stop_list_view);
        assertEquals(stops.size(), list.getAdapter().getCount());
        checkTabs(a, new int[]{R.id.activity_list_bus_stop_day_type_weekdays, R.id.activity_list_bus_stop_day_type_saturdays,
                R.id.activity_list_bus_stop_day_type_holidays}, list, (row, i, type) -> {
            assertEquals(stops.get(i).getName(), text(row, R.id.view_list_bus_stop_item_name));
            assertEquals(next(stops.get(i), type, false), text(row, R.id.view_list_bus_stop_item_time));
        });
        assertEquals(timers + 1, TestSupport.timers());
        // The timer must be cancelled somewhere between pause and destroy, or the count taken
        // afterwards stays one higher.
        screen.pause().stop().destroy();
        assertEquals(timers, TestSupport.timers());
    }

    /** The heart adds and removes a stop, favourites persist, and the favourites screen lists and deletes them, its add button goes back to the map, and it leaves nothing running. */
    @Test
    public void heartTogglesFavouritesAndFavouritesScreenListsAndDeletesThem() throws Exception {
        // The screen is opened with no favourites stored: its list may have no adapter or an empty
        // one. After destroy no timer thread may remain.
        long timers = TestSupport.timers();
        ActivityController<FavouritesActivity> empty = Robolectric.buildActivity(FavouritesActivity.class).setup();
        TestSupport.idle(1000);
        ListView emptyList = empty.get().findViewById(R.id.activity_favorites_list_view);
        assertTrue(emptyList.getAdapter() == null || emptyList.getAdapter().getCount() == 0);
        empty.pause().stop().destroy();
        TestSupport.idle(1000);
        assertEquals(timers, TestSupport.timers());
        // A zero duration means the main looper has no pending task, so nothing posted by the
        // screen outlives it.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        BusStop stop2 = Session.with(app).getLine(1).getBusStops().get(0);
        BusStop shared = Session.with(app).getLine(0).getBusStops().stream().filter(s -> s.getName().equals(stop2.getName())).findFirst().get();
        assertEquals(shared.getLatitude(), stop2.getLatitude());
        View h1 = heart(shared, 1), h2 = heart(stop2, 2);
        h1.performClick();
        assertTrue(h1.isSelected());
        h2.performClick();
        h2.performClick();
        assertFalse(h2.isSelected());
        assertTrue(heart(shared, 1).isSelected());
        h2.performClick();
        // A Gson round trip gives an equal but separate copy of the second favourite, and it must
        // not be added again. After reset, Session reloads from storage and still holds two
        // entries.
        Session.with(app).addFavoriteItem(new Gson().fromJson(new Gson().toJson(Session.with(app).getFavoriteItems().get(1)), FavoriteItem.class));
        TestSupport.reset();
        assertEquals(2, Session.with(app).getFavoriteItems().size());

        FavouritesActivity a = Robolectric.buildActivity(FavouritesActivity.class).setup().get();
        // Idling 1.5 s runs the main-looper work the screen schedules before the list is read.
        TestSupport.idle(1500);
        ListView list = a.findViewById(R.id.activity_favorites_list_view);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(a.getString(R.string.favorites), ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString());
        BusStop[] stops = {shared, stop2};
        checkTabs(a, new int[]{R.id.view_fav_page_item_weekdays, R.id.view_fav_page_item_saturday, R.id.view_fav_page_item_holidays},
                list, (row, i, type) -> {
                    assertEquals(String.valueOf(i + 1), text(row, R.id.view_favourite_item_line_icon));
                    assertEquals(names[i], text(row, R.id.view_favourite_item_line_name));
                    assertEquals(stops[i].getName(), text(row, R.id.view_favourite_item_bus_stop_name));
                    assertEquals(next(stops[i], type, true), text(row, R.id.view_favourite_item_next_bus_time));
                    ArrayList<String> h = TimeUtils.getHoursLine(stops[i], type);
                    // The hours row lists every departure from the next one to the end of the
                    // day's list, each followed by a space. For example ["10:00", "10:30"] with
                    // position 0 gives "10:00 10:30 ".
                    assertEquals(String.join(" ", h.subList(TimeUtils.getPositionOfTheNextBus(h), h.size())) + " ",
                            text(row, R.id.view_favourite_item_next_hours));
                });
        list.getAdapter().getView(1, null, list).findViewById(R.id.view_favourite_item_remove).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(names[0], text(list.getAdapter().getView(0, null, list), R.id.view_favourite_item_line_name));
        TestSupport.reset();
        assertEquals(1, Session.with(app).getFavoriteItems().get(0).getLine());
        assertEquals(1, Session.with(app).getFavoriteItems().size());
        // The add button only has to finish this activity, so the screen beneath it comes back.
        a.findViewById(R.id.activity_favorites_add).performClick();
        assertTrue(a.isFinishing());
    }

    /** The settings screen shows the three settings; turning them off hides favourites and stops the nearest-stop choice. */
    @Test
    public void settingsTurnOffFavouritesAndNearestStop() throws Exception {
        PreferencesActivity p = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        PreferenceScreen screen = p.getPreferenceScreen();
        // The keys must appear in this order, because the clicks below use positions 1 and 2.
        // Those clicks flip the nearest-stop and favourites settings, which start on, while
        // position 0 stays on.
        String[] keys = {"preferencesNotifyIncidents", "preferencesNearBusStop", "preferencesEnableFavorites"};
        assertEquals(3, screen.getPreferenceCount());
        for (int i = 0; i < 3; i++) assertEquals(keys[i], screen.getPreference(i).getKey());
        ListView list = p.getListView();
        for (int i = 1; i < 3; i++) list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        assertFalse(Preferences.with(app).isNearBusStop());
        assertFalse(Preferences.with(app).isFavourites());
        assertTrue(Preferences.with(app).isNotifyIncidents());
        // With favourites off, a newly built main screen hides its menu header and a newly built
        // details page hides its heart.
        NavigationDrawbleActivity main = Robolectric.buildActivity(NavigationDrawbleActivity.class).setup().get();
        TestSupport.idle(100);
        assertEquals(View.GONE, main.findViewById(R.id.fragment_menu_header).getVisibility());
        assertEquals(View.GONE, heart(Session.with(app).getLine(0).getBusStops().get(0), 1).getVisibility());
    }

    /** The chat picker offers "General" then the lines, draws every row, and reports the chosen one. */
    @Test
    public void chatLinePickerListsGeneralAndTheLines() {
        // The adapter holds 12 items: "General" at 0, then the 11 line names, so item i for i ≥ 1
        // is names[i - 1]. Each item is checked in its drawn row, and its drop-down view must be
        // built.
        DialogSelectLineChatView d = new DialogSelectLineChatView(app);
        Spinner spinner = d.findViewById(R.id.view_dialog_select_line_spinner);
        SpinnerAdapter ad = spinner.getAdapter();
        assertEquals(12, ad.getCount());
        for (int i = 0; i < 12; i++) {
            assertEquals(i == 0 ? "General" : names[i - 1], ad.getItem(i));
            assertEquals(ad.getItem(i), text(ad.getView(i, null, spinner), R.id.view_list_menu_item_text_name));
            assertNotNull(ad.getDropDownView(i, null, spinner));
        }
        // getChatSelected returns the spinner position itself, where 0 is General.
        spinner.setSelection(5);
        assertEquals(5, d.getChatSelected());
    }
}
