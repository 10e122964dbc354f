/*
 * Robolectric tests of the main screen. They cover the line drawer, choosing a line on the map,
 * list and toolbar, the location permission, the per-stop details pager, and the handling of map
 * markers, location fixes and tabs. Each test calls start, which builds the activity and stores
 * its GoogleMap in map through getMapAsync; helpers that read act or map need start to have run
 * first. Rows are clicked through fresh adapter views and then settled with frames.
 */
package com.ralrario.matarobus;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Paint;
import android.location.Location;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.crm.matarobus.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.ralrario.matarobus.adapters.ContentAdapter;
import com.ralrario.matarobus.model.BusStop;
import com.ralrario.matarobus.model.Line;
import com.ralrario.matarobus.utils.Session;
import com.ralrario.matarobus.utils.TimeUtils;
import com.ralrario.matarobus.views.SlidingUpPanelLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static com.crm.matarobus.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Application app;
    private ActivityController<NavigationDrawbleActivity> ctrl;
    private NavigationDrawbleActivity act;
    private GoogleMap map;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        // Granted by default so the map can turn on its location layer; the permission test denies
        // it again before calling start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void start() {
        ctrl = Robolectric.buildActivity(NavigationDrawbleActivity.class).setup();
        act = ctrl.get();
        TestSupport.idle(100);
        // Page 0 of the content pager holds the map; the tabs test shows that page 1 is the list.
        Fragment mapView = ((ContentAdapter) content().getAdapter()).getItem(0);
        ((SupportMapFragment) mapView.getChildFragmentManager().findFragmentById(fragment_map_view_map)).getMapAsync(m -> map = m);
        // Idles again so that map is set by the getMapAsync callback before any test reads it.
        TestSupport.idle(100);
    }

    private <T extends View> T find(int id) {
        return act.findViewById(id);
    }

    private boolean drawerOpen() {
        return ((DrawerLayout) find(drawer_layout)).isDrawerOpen(find(left_drawer));
    }

    /**
     * Counts as stop markers only the markers whose icon has a bitmap, kept in the map's own
     * order, which the tests match to stop order.
     */
    private List<Marker> stopMarkers() {
        return map.getMarkers().stream().filter(m -> m.getIcon().getBitmap() != null).collect(Collectors.toList());
    }

    private View row(int i) {
        ListView list = find(fragment_menu_list_views_line);
        // Builds a new row with no convertView. The row is not attached to the list, but
        // performClick still runs its click handler.
        return list.getAdapter().getView(i, null, list);
    }

    private void choose(int i) {
        row(i).performClick();
        frames();
    }

    private void burger(Toolbar bar) {
        // Clicks every ImageButton child of the toolbar; in these tests that toggles the drawer.
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        frames();
    }

    private void frames() {
        View decor = act.getWindow().getDecorView();
        // The bitmap takes the decor view's size, which must be above zero or createBitmap throws.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Twenty rounds of idle(50), each followed by a draw, so animations driven by drawing,
        // such as the drawer sliding, can finish.
        for (int f = 0; f < 20; f++) {
            TestSupport.idle(50);
            decor.draw(canvas);
        }
    }

    private int color(int i) {
        // line_colors holds colour resource names. The name at index i is resolved to an id and
        // then to a colour, so i is the 0-based line index.
        return act.getResources().getColor(act.getResources().getIdentifier(act.getResources().getStringArray(R.array.line_colors)[i], "color", act.getPackageName()));
    }

    private ViewPager details() {
        return find(fragment_bus_stops_details_view_pager);
    }

    private ViewPager content() {
        return find(fragment_content_view_pager);
    }

    private View page(int position) throws Exception {
        // ViewPager keeps only some pages as children, so this scans them for the page whose
        // layout params carry the wanted position. The loop has no bound and throws a
        // NullPointerException if that page is not attached.
        for (int i = 0; ; i++) {
            View child = details().getChildAt(i);
            if ((int) TestSupport.field(child.getLayoutParams(), "position") == position) return child;
        }
    }

    private List<Object> items(ListView list) {
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) l.add(list.getAdapter().getItem(i));
        return l;
    }

    private Location at(BusStop stop, float accuracy) {
        Location l = new Location("gps");
        l.setLatitude(stop.getLatitude());
        l.setLongitude(stop.getLongitude());
        // Accuracy is in metres; the marker test uses 2000 and 20 to check which fixes are
        // accepted.
        l.setAccuracy(accuracy);
        return l;
    }

    private int fill(View badge) throws Exception {
        // Reads the private paint of the badge's background by field name to get its fill colour.
        return ((Paint) TestSupport.field(badge.getBackground(), "mFillPaint")).getColor();
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private boolean expanded() {
        return ((SlidingUpPanelLayout) find(fragment_map_view_slidinguppanellayout)).isExpanded();
    }

    private Intent started(Class<?> c) {
        // Consumes the next started intent, so checks must follow the order in which the screens
        // were launched.
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The drawer opens at start with the 11 lines, badges and colours; header and footer open their screens. */
    @Test
    public void menuListsLinesAndOpensOtherScreens() throws Exception {
        start();
        // The drawer starts open, before any line is chosen.
        assertTrue(drawerOpen());
        String[] names = act.getResources().getStringArray(R.array.linias);
        // The expected badge text of each row, in row order.
        String[] badges = {"1", "2", "3", "4", "5", "6", "7", "8", "11.2", "11.1", "n80"};
        assertEquals(11, ((ListView) find(fragment_menu_list_views_line)).getAdapter().getCount());
        for (int i = 0; i < 11; i++) {
            View r = row(i);
            TextView name = r.findViewById(view_list_menu_item_text_name), badge = r.findViewById(view_list_menu_item_text_number);
            assertEquals(names[i], name.getText().toString());
            assertEquals(badges[i], badge.getText().toString());
            // The name text and the badge fill both take the colour of the line at the same index.
            assertEquals(color(i), name.getCurrentTextColor());
            assertEquals(color(i), fill(badge));
        }
        // Each click launches one screen, and it is checked right away so started sees the screens
        // in turn.
        find(view_footer_menu_incidencias).performClick();
        started(IncidenciasActivity.class);
        find(view_footer_menu_preferences).performClick();
        started(PreferencesActivity.class);
        assertEquals(View.VISIBLE, find(fragment_menu_header).getVisibility());
        find(view_header_menu_fav).performClick();
        started(FavouritesActivity.class);
        // commit writes at once, and the second start builds a new activity that reads the flag
        // and hides the favourites header.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("preferencesEnableFavorites", false).commit();
        start();
        assertEquals(View.GONE, find(fragment_menu_header).getVisibility());
    }

    /** Choosing a line closes the drawer, colours and titles the toolbar, draws it and fills the list page; the actions appear; one minute refresh of the details runs until the screen goes. */
    @Test
    public void choosingALineShowsItOnMapListAndActionBar() throws Exception {
        // Baseline of TestSupport.timers, compared after the second line is chosen and again after
        // destroy.
        long timers = TestSupport.timers();
        start();
        // With no line chosen, the map draws all 11 lines, one polyline each.
        assertEquals(11, map.getPolylines().size());
        Toolbar bar = find(toolbar);
        // While the drawer is open, the map action stays hidden; closing the drawer shows it, but
        // the list action waits for a chosen line.
        assertFalse(bar.getMenu().findItem(menu_map_button).isVisible());
        burger(bar);
        assertTrue(bar.getMenu().findItem(menu_map_button).isVisible());
        assertFalse(bar.getMenu().findItem(menu_list_button).isVisible());
        // Reopens the drawer so that choose can be seen to close it.
        burger(bar);
        choose(0);
        List<BusStop> stops = Session.with(app).getLine(0).getBusStops();
        assertFalse(drawerOpen());
        assertEquals(color(0), ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(act.getResources().getStringArray(R.array.linias)[0], bar.getTitle().toString());
        // The first line is expected to have five stops, and the marker titles follow stop order.
        assertEquals(5, stopMarkers().size());
        for (int i = 0; i < 5; i++) assertEquals(stops.get(i).getName(), stopMarkers().get(i).getTitle());
        // After the choice, only the chosen line's polyline is left, drawn in its colour.
        assertEquals(1, map.getPolylines().size());
        assertEquals(color(0), map.getPolylines().get(0).getColor());
        Spinner spinner = find(fragment_list_view_spinner);
        assertEquals(5, spinner.getAdapter().getCount());
        assertEquals(stops.get(3).getName(), spinner.getAdapter().getItem(3));
        View listPage = find(fragment_list_view_content);
        assertEquals(stops.get(0).getName(), text(listPage, view_bus_stop_details_pager_item_name_stop));
        // Picking spinner entry 3 switches the list page to the fourth stop.
        spinner.setSelection(3);
        TestSupport.idle(100);
        assertEquals(stops.get(3).getName(), text(listPage, view_bus_stop_details_pager_item_name_stop));
        assertTrue(bar.getMenu().findItem(menu_list_button).isVisible());
        bar.getMenu().performIdentifierAction(menu_list_button, 0);
        // The list action starts ListBusStopsActivity with the Line under intentLine; the line at
        // index 0 carries number 1.
        assertEquals(1, ((Line) started(ListBusStopsActivity.class).getSerializableExtra("intentLine")).getLine());
        // The map action toggles between hybrid and normal, so two presses return to normal.
        bar.getMenu().performIdentifierAction(menu_map_button, 0);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        bar.getMenu().performIdentifierAction(menu_map_button, 0);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        choose(1);
        // After two choices there is only one timer above the baseline, so choosing a new line
        // does not add a second refresh.
        assertEquals(timers + 1, TestSupport.timers());
        ctrl.pause().stop().destroy();
        // Destroying the activity brings the count back to the baseline.
        assertEquals(timers, TestSupport.timers());
    }

    /** Without the location permission the map asks for it, and a grant in the dialog turns on the my-location layer. */
    @Test
    public void locationGrantedInTheDialogTurnsOnMyLocation() throws Exception {
        // Overrides the grant from setUp before the activity starts.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start();
        assertFalse(map.isMyLocationEnabled());
        // The activity asks for exactly the fine location permission.
        ShadowActivity.PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        // Also granted in the shadow before the result is delivered, so a permission check inside
        // the handler passes too.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        act.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(map.isMyLocationEnabled());
    }

    /** One details page per stop: name, today's hours with the next bus marked, day tabs, wrapping arrows with the camera, panel toggle and back. */
    @Test
    public void stopDetailsShowHoursMoveBetweenStopsAndTogglePanel() throws Exception {
        start();
        List<BusStop> stops = Session.with(app).getLine(0).getBusStops();
        List<String> today = TimeUtils.getHoursLine(stops.get(0), TimeUtils.getTypeOfCurrentDay());
        // The minute can change between this call and the check, so the marked row may match
        // either this index or one computed later.
        int before = TimeUtils.getPositionOfTheNextBus(new ArrayList<>(today));
        choose(0);
        assertEquals(5, details().getAdapter().getCount());
        View p = page(0);
        assertEquals(stops.get(0).getName(), text(p, view_bus_stop_details_pager_item_name_stop));
        ListView hours = p.findViewById(view_bus_stop_details_pager_item_list_view_hours);
        assertEquals(today, items(hours));
        int marked = -1;
        // The marked row is the one whose background is a ColorDrawable; if there were several,
        // the last one would be kept.
        for (int i = 0; i < today.size(); i++) if (hours.getAdapter().getView(i, null, hours).getBackground() instanceof ColorDrawable) marked = i;
        assertTrue(marked == before || marked == TimeUtils.getPositionOfTheNextBus(new ArrayList<>(today)));
        assertTrue(text(p, view_bus_stop_details_pager_item_time_next_bus).startsWith(act.getString(R.string.Siguiente_bus_en)));
        int[] tabs = {view_bus_stop_details_pager_item_day_type_weekdays, view_bus_stop_details_pager_item_day_type_saturdays, view_bus_stop_details_pager_item_day_type_holidays};
        // Clicks holidays, then Saturdays, then weekdays. t doubles as the day type passed to
        // getHoursLine, so the tabs array must run weekdays, Saturdays, holidays.
        for (int t = 2; t >= 0; t--) {
            p.findViewById(tabs[t]).performClick();
            assertEquals(TimeUtils.getHoursLine(stops.get(0), t), items(hours));
        }
        // Left from stop 0 wraps to 4, then right twice goes to 0 and then 1; (a + 4) % 5 gives 4,
        // 0 and 1 for a = 0, 1 and 2.
        int[] arrows = {view_bus_stop_details_pager_item_arrow_left, view_bus_stop_details_pager_item_arrow_right, view_bus_stop_details_pager_item_arrow_right};
        for (int a = 0; a < 3; a++) {
            page(details().getCurrentItem()).findViewById(arrows[a]).performClick();
            // Idles long enough for the pager and camera moves to finish.
            TestSupport.idle(1000);
            assertEquals((a + 4) % 5, details().getCurrentItem());
            assertEquals(stops.get((a + 4) % 5).getCoordinates(), map.getCameraPosition().target);
        }
        // Page 1 is current after the arrows, and each tap on its container flips the panel
        // between expanded and collapsed.
        for (boolean open : new boolean[]{true, false, true}) {
            page(1).findViewById(view_bus_stop_details_pager_item_container).performClick();
            assertEquals(open, expanded());
        }
        // The first back press collapses the expanded panel instead of leaving; only the second
        // one finishes the activity.
        act.onBackPressed();
        assertFalse(expanded());
        assertFalse(act.isFinishing());
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }

    /** A marker's info window shows the stop and its connections and selects it; info-window taps toggle the panel; a location fix picks the nearest stop once per line; tabs switch pages. */
    @Test
    public void mapMarkersLocationAndTabsSelectStops() throws Exception {
        start();
        choose(0);
        List<BusStop> stops = Session.with(app).getLine(0).getBusStops();
        Marker marker = stopMarkers().get(2);
        View info = map.getInfoWindowAdapter().getInfoContents(marker);
        assertEquals(stops.get(2).getName(), text(info, marker_info_window_bus_stop_name));
        List<String> connections = stops.get(2).getConnections();
        for (int i = 0; i < 5; i++) {
            // There are five badge slots with suffixes 1 to 5, and slots past the stop's
            // connection count are GONE.
            TextView badge = info.findViewById(act.getResources().getIdentifier("marker_info_window_bus_stop_connection_" + (i + 1), "id", act.getPackageName()));
            assertEquals(i < connections.size() ? View.VISIBLE : View.GONE, badge.getVisibility());
            if (i < connections.size()) {
                assertEquals(connections.get(i), badge.getText().toString());
                // A connection such as "3" is a line number counted from 1, so its colour is
                // color(2).
                assertEquals(color(Integer.parseInt(connections.get(i)) - 1), fill(badge));
            }
        }
        TestSupport.idle(1000);
        // Building the info contents also selected stop 2 in the details pager.
        assertEquals(2, details().getCurrentItem());
        // Each info-window click toggles the panel, just as a tap on a details page does.
        map.getOnInfoWindowClickListener().onInfoWindowClick(marker);
        assertTrue(expanded());
        map.getOnInfoWindowClickListener().onInfoWindowClick(marker);
        assertFalse(expanded());
        // A fix at stop 3 with 2000 m accuracy is ignored and one with 20 m selects stop 3. A
        // later precise fix at stop 4 changes nothing for this line.
        map.getOnMyLocationChangeListener().onMyLocationChange(at(stops.get(3), 2000));
        assertEquals(2, details().getCurrentItem());
        map.getOnMyLocationChangeListener().onMyLocationChange(at(stops.get(3), 20));
        assertEquals(3, details().getCurrentItem());
        map.getOnMyLocationChangeListener().onMyLocationChange(at(stops.get(4), 20));
        assertEquals(3, details().getCurrentItem());
        // The list tab moves the content pager to page 1, and the map tab moves it back to page 0.
        find(fragmnet_content_tv_list).performClick();
        assertEquals(1, content().getCurrentItem());
        find(fragment_content_tv_map).performClick();
        assertEquals(0, content().getCurrentItem());
    }
}
