/*
 * Shows a Google map inside a sliding-up panel layout. It draws every bus route once the map is
 * ready, then the stops and route of a selected line, with a BusStopDetailsFragment in the panel.
 * onActivityCreated adds a SupportMapFragment as a child and posts a runnable that fetches the map
 * asynchronously; onMapReady stores it, configures it through initMap() and draws all routes. Line
 * drawing, camera moves and real-time bus events are each posted with a 500 ms delay on
 * main-looper handlers, and the initMap flag keeps real-time buses from being drawn until the
 * selected line's stops are on the map. EventBus registration and the tracker connection follow
 * onResume/onPause, and the details fragment calls back through OnChangeBusStop to move the camera
 * or toggle the panel.
 */
package com.ralrario.matarobus.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crm.matarobus.R;
import com.ralrario.matarobus.instrumentation.TrackingManager;
import com.ralrario.matarobus.model.BusStop;
import com.ralrario.matarobus.model.Line;
import com.ralrario.matarobus.model.RealTimeBus;
import com.ralrario.matarobus.model.RealTimeLine;
import com.ralrario.matarobus.utils.Constants;
import com.ralrario.matarobus.utils.LocationUtils;
import com.ralrario.matarobus.utils.Log;
import com.ralrario.matarobus.utils.Map;
import com.ralrario.matarobus.utils.Preferences;
import com.ralrario.matarobus.utils.RealTimeBusTracker;
import com.ralrario.matarobus.views.SlidingUpPanelLayout;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MapViewFragment extends Fragment implements BusStopDetailsFragment.OnChangeBusStop,
        GoogleMap.OnMyLocationChangeListener, GoogleMap.OnCameraChangeListener, GoogleMap.OnInfoWindowClickListener,
        SlidingUpPanelLayout.PanelSlideListener {

    /**
     * Initial camera target, shown at zoom 13 when the map is configured.
     */
    private static final LatLng MATARO = new LatLng(41.542955, 2.439037);

    private SupportMapFragment mMapFragment;
    private GoogleMap map;
    /**
     * Markers returned by Map.drawBusStops for the current line; their indices match
     * line.getBusStops(), which the info window adapter and onUpdateBusStop rely on. Null until
     * the first setBusStops runnable has run.
     */
    private ArrayList<Marker> markers;
    /**
     * Zoom used by animateCamera; it starts at 18 and follows camera changes only after an
     * animation has been scheduled.
     */
    private float currentZoom = 18;
    private BusStopDetailsFragment busDetailsFragment;
    private Runnable animateRun;
    private Handler handlerAnimationCamera;
    /**
     * Queues both the stop drawing of setBusStops and the real-time bus drawing on the main
     * looper, so both reach the map on the UI thread in posting order.
     */
    private Handler handlerMarkerMaps;
    private Runnable initMapRun;
    /**
     * Index of the selected stop in the current line, set by onUpdateBusStop and read when the
     * panel open is tracked.
     */
    private int currentPosition = 0;
    private final Handler handler = new Handler();
    /**
     * Latest fix from onMyLocationChange, used to preselect the nearest stop when a line is drawn.
     */
    private Location lastLocation;
    /**
     * Line for which the nearest stop was last picked from a location update, so each change of
     * line triggers one automatic selection.
     */
    private Line lastLine;
    /**
     * False from setBusStops until its runnable has drawn the stops; real-time bus events are
     * ignored meanwhile.
     */
    private boolean initMap = false;

    private Line line;
    private Runnable animateMarkers;


    /**
     * Whether fine location is granted, so the lifecycle methods switch the my-location layer only
     * when allowed.
     */
    private boolean enable_location = false;


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        // Permission is checked again before the layer is enabled; a cancelled request gives empty
        // arrays and takes the else branch.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this.getActivity(),
                            android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        enable_location = true;
                        map.setMyLocationEnabled(true);
                    }
                } else {
                    enable_location = false;
                }
                return;
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        handlerAnimationCamera = new Handler(Looper.getMainLooper());
        handlerMarkerMaps = new Handler(Looper.getMainLooper());

        // The map fragment is created only when Play services report SUCCESS; otherwise map stays
        // null and the null checks below skip map work.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS) {
            initializeMap();
        }

    }


    /**
     * Called from onMapReady, so map is non-null here. A missing permission is requested and the
     * result handled in onRequestPermissionsResult. This is also where busDetailsFragment is
     * created, so it exists only once the map is ready.
     */
    private void initMap() {
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(false);
        if (ContextCompat.checkSelfPermission(this.getActivity(),
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_LOCATION);

            enable_location = false;

        } else {
            enable_location = true;
            map.setMyLocationEnabled(true);
        }

        map.setIndoorEnabled(false);
        map.setBuildingsEnabled(false);
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.setTrafficEnabled(false);
        map.setOnCameraChangeListener(this);
        map.setOnInfoWindowClickListener(this);


        // Returning null from getInfoWindow keeps the default frame and lets getInfoContents
        // supply only the body.
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {

                View v = null;
                // A marker not in the stop list gets index -1, and returning null makes the map
                // use its default contents.
                int index = markers.indexOf(marker);
                if (index >= 0) {
                    v = getActivity().getLayoutInflater().inflate(R.layout.marker_info_window, null);

                    TextView busStopName = (TextView) v.findViewById(R.id.marker_info_window_bus_stop_name);


                    busStopName.setText(Html.fromHtml(line.getBusStops().get(index).getName()));

                    TextView connections[] = {(TextView) v.findViewById(R.id.marker_info_window_bus_stop_connection_1),
                            (TextView) v.findViewById(R.id.marker_info_window_bus_stop_connection_2),
                            (TextView) v.findViewById(R.id.marker_info_window_bus_stop_connection_3),
                            (TextView) v.findViewById(R.id.marker_info_window_bus_stop_connection_4),
                            (TextView) v.findViewById(R.id.marker_info_window_bus_stop_connection_5),
                    };

                    if (line.getBusStops().get(index).getConnections() != null) {
                        v.findViewById(R.id.marker_info_window_bus_stop_connection_title).setVisibility(View.VISIBLE);

                        for (int i = 0; i < line.getBusStops().get(index).getConnections().size(); i++) {

                            String lineName = line.getBusStops().get(index).getConnections().get(i);

                            connections[i].setText(lineName);
                            connections[i].setVisibility(View.VISIBLE);

                            // The connection name is parsed as a line number and picks the color
                            // resource named at index number-1 of R.array.line_colors; for example
                            // "3" reads the third entry. A non-numeric name throws
                            // NumberFormatException.
                            int color = getActivity().getResources().getColor(getActivity().getResources().getIdentifier(getActivity().getResources().getStringArray(R.array.line_colors)[Integer.valueOf(lineName) - 1], "color", getActivity().getPackageName()));


                            // The connection view's background must be a GradientDrawable; it is
                            // recolored in place.
                            GradientDrawable bgShape = (GradientDrawable) connections[i].getBackground();
                            bgShape.setColor(color);
                        }
                    }

                    // Opening an info window also selects that stop in the details panel and
                    // tracks the click as "line-stopName".
                    busDetailsFragment.setBusStop(index);

                    TrackingManager.with(getActivity()).trackMarkerClick(line.getLine() + "-" + line.getBusStops().get(index).getName());
                }
                return v;
            }
        });

        map.setOnMyLocationChangeListener(this);

        // Any exception here is only printed, which leaves the details fragment unadded if it
        // happens before the transaction.
        try {
            MapsInitializer.initialize(getActivity());
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(MATARO, 13);

            map.animateCamera(cameraUpdate);


            FragmentTransaction mTransaction = getFragmentManager().beginTransaction();

            busDetailsFragment = new BusStopDetailsFragment();
            mTransaction.add(R.id.fragment_map_view_information, busDetailsFragment);
            mTransaction.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_map_view, container, false);

        // Registering here lets onPanelSlide react to every panel movement.
        SlidingUpPanelLayout slidingUpPanelLayout = (SlidingUpPanelLayout) v.findViewById(R.id.fragment_map_view_slidinguppanellayout);
        slidingUpPanelLayout.setPanelSlideListener(this);

        return v;
    }

    /**
     * The map fragment goes through the child fragment manager; getMapAsync runs from a runnable
     * posted to handler rather than directly during onActivityCreated.
     */
    private void initializeMap() {
        mMapFragment = SupportMapFragment.newInstance();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_map_view_map, mMapFragment).commit();

        initMapRun = new Runnable() {
            @Override
            public void run() {
                mMapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map = googleMap;
                        initMap();
                        drawAlllines();
                        // Drops any still-queued copy of the runnable; the copy that is running
                        // has already been consumed.
                        handler.removeCallbacks(initMapRun);

                    }
                });

            }
        };
        handler.post(initMapRun);

    }

    /**
     * Debounced camera move: each call cancels the pending one, so of calls 200 ms apart only the
     * last is animated, starting 500 ms after it. The zoom is taken from currentZoom at call time.
     */
    public void animateCamera(final LatLng position, final int durationMs) {

        final CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(position, currentZoom);

        if (animateRun != null) {
            handlerAnimationCamera.removeCallbacks(animateRun);
        }

        // Once animateRun is non-null, onCameraChange starts recording the user's zoom.
        animateRun = new Runnable() {

            @Override
            public void run() {
                try {
                    map.animateCamera(cu, durationMs, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        handlerAnimationCamera.postDelayed(animateRun, 500);
    }

    /**
     * Restores the location listener and layer, registers for RealTimeLine events and connects the
     * real-time tracker; onPause undoes the last two.
     */
    @Override
    public void onResume() {

        if (map != null) {
            map.setOnMyLocationChangeListener(this);
            if (enable_location) {
                map.setMyLocationEnabled(true);
            }
        }
        super.onResume();
        EventBus.getDefault().register(this);
        RealTimeBusTracker.with(getActivity()).connect();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (map != null) {
            map.setOnMyLocationChangeListener(null);
            if (enable_location) {
                map.setMyLocationEnabled(false);
            }
        }
    }

    @Override
    public void onStop() {
        if (map != null) {
            map.setOnMyLocationChangeListener(null);
            if (enable_location) {
                map.setMyLocationEnabled(false);
            }
        }

        super.onStop();
    }

    @Override
    public void onPause() {

        if (map != null) {
            map.setOnMyLocationChangeListener(null);
            if (enable_location) {
                map.setMyLocationEnabled(false);
            }
        }

        super.onPause();
        RealTimeBusTracker.with(getActivity()).disconnect();
        EventBus.getDefault().unregister(this);
    }


    /**
     * The drawing is posted with the same 500 ms delay on the marker handler, so it runs after a
     * setBusStops runnable posted earlier. Inside, events are dropped unless a line is set, its
     * stops are drawn and the event's line number equals the current line's.
     */
    public void onEvent(final RealTimeLine realTimeLine) {

        Runnable busesRun = new Runnable() {
            @Override
            public void run() {

                if (line != null && initMap && realTimeLine.getLine() == line.getLine()) {
                    for (RealTimeBus bus : realTimeLine.getBuses()) {

                        Log.d("[Eventas3]", "for");

                        Map.drawRealTimeBus(map, getActivity(), bus, line);

                    }


                }
            }
        };
        handlerMarkerMaps.postDelayed(busesRun, 500);


    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs,
                          Bundle savedInstanceState) {

        super.onInflate(activity, attrs, savedInstanceState);
    }

    /**
     * Removes every marker and route drawn on the map, including the stop markers still held in
     * markers.
     */
    public void clearMap() {
        if (map != null) {
            map.clear();
        }
        // The cleared bus markers are gone from the map, so they must not be moved again.
        Map.rtBuses.clear();
    }

    public void nearbyBusStops(Location location) {
        Line line2 = new Line();
        line2.setLine(-1);

        for (int i = 0; i < 9; i++) {

        }

    }

    public void setBusStops(final Line line, final Context context) {
        initMap = false;
        this.line = line;

        if (animateMarkers != null) {
            handlerMarkerMaps.removeCallbacks(animateMarkers);
        }

        // Captured because this inside the Runnable refers to the runnable, not the fragment.
        final MapViewFragment fragment = this;


        animateMarkers = new Runnable() {
            @Override
            public void run() {

                if (map != null) {

                    markers = Map.drawBusStops(map, getActivity(), line);

                    Map.drawLines(map, Constants.LIST_ROUTES_LINES.get(line.getLine() - 1), line.getLine(), getActivity());
                    busDetailsFragment.setContent(line, fragment);


                    if (Preferences.with(getActivity()).isNearBusStop() && lastLocation != null) {
                        int i = LocationUtils.getNearBusStop(lastLocation, line);
                        busDetailsFragment.setBusStop(i);
                    }

                    initMap = true;
                }
            }
        };
        handlerMarkerMaps.postDelayed(animateMarkers, 500);

    }

    /**
     * position indexes markers, so the current line's stops must already be drawn.
     */
    @Override
    public void onUpdateBusStop(int position) {
        currentPosition = position;
        animateCamera(markers.get(position).getPosition(), 1000);
    }

    @Override
    public void onMyLocationChange(Location location) {

        lastLocation = location;

        Log.d("Accuracy", "-->" + String.valueOf(location.getAccuracy()));

        if (Preferences.with(getActivity()).isNearBusStop() && location.getAccuracy() < 1000 && line != null) {
            if (lastLine == null) {
                lastLine = line;
                int i = LocationUtils.getNearBusStop(location, line);
                busDetailsFragment.setBusStop(i);
            } else if (lastLine != null && lastLine.getLine() != line.getLine()) {
                lastLine = line;
                int i = LocationUtils.getNearBusStop(location, line);
                busDetailsFragment.setBusStop(i);
            }

        }
    }

    @Override
    public void onClickLine() {
        toogleSlidingUpPanelLayout();
    }

    /**
     * Collapses an expanded panel; otherwise tracks the opening with the line and current stop
     * name, then expands.
     */
    private void toogleSlidingUpPanelLayout() {
        if (((SlidingUpPanelLayout) getView().findViewById(R.id.fragment_map_view_slidinguppanellayout)).isExpanded()) {
            ((SlidingUpPanelLayout) getView().findViewById(R.id.fragment_map_view_slidinguppanellayout)).collapsePane();
        } else {

            TrackingManager.with(getActivity()).trackSlidingUpPanelOpen(line.getLine() + "-" + Html.fromHtml(line.getBusStops().get(currentPosition).getName()));
            ((SlidingUpPanelLayout) getView().findViewById(R.id.fragment_map_view_slidinguppanellayout)).expandPane();
        }
    }

    /**
     * During the initial zoom-13 animation animateRun is still null, so currentZoom stays 18 until
     * animateCamera has been called once.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (animateRun != null) {
            currentZoom = cameraPosition.zoom;
        }
    }


    /**
     * Requires the fragment's view to exist, like the other panel helpers.
     */
    public boolean isShowPanel() {
        return ((SlidingUpPanelLayout) getView().findViewById(R.id.fragment_map_view_slidinguppanellayout)).isExpanded();
    }

    public void hidePanel() {
        ((SlidingUpPanelLayout) getView().findViewById(R.id.fragment_map_view_slidinguppanellayout)).collapsePane();
    }


    /**
     * Shows or hides the whole pane through showPane/hidePane, separately from expanding or
     * collapsing it.
     */
    public void slidingPanelLayoutVisibility(boolean visibility) {
        if (visibility) {
            ((SlidingUpPanelLayout) getView().findViewById(R.id.fragment_map_view_slidinguppanellayout)).showPane();
        } else {
            ((SlidingUpPanelLayout) getView().findViewById(R.id.fragment_map_view_slidinguppanellayout)).hidePane();
        }


    }

    /**
     * Tapping an info window toggles the panel, the same as onClickLine.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        toogleSlidingUpPanelLayout();

    }

    /**
     * Brings the panel to the front and lays it out again at each slide step so it is drawn above
     * the map.
     */
    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        ((SlidingUpPanelLayout) getView().findViewById(R.id.fragment_map_view_slidinguppanellayout)).bringChildToFront(panel);
        ((SlidingUpPanelLayout) getView().findViewById(R.id.fragment_map_view_slidinguppanellayout)).requestLayout();
    }

    @Override
    public void onPanelCollapsed(View panel) {

    }

    @Override
    public void onPanelExpanded(View panel) {


    }

    @Override
    public void onPanelAnchored(View panel) {

    }

    /**
     * Switches hybrid to normal; any other type becomes hybrid.
     */
    public void toogleMapView() {
        if (map != null) {
            if (map.getMapType() == GoogleMap.MAP_TYPE_HYBRID) {
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            } else {
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            }
        }
    }
    /**
     * Draws the routes of line numbers 1 to 11, each from LIST_ROUTES_LINES index i-1, so indices
     * 0 to 10.
     */
    public void drawAlllines(){

        for(int i=1;i<12;i++){
            Map.drawLines(map, Constants.LIST_ROUTES_LINES.get(i-1), i, getActivity());
        }


    }

    /**
     * Request code sent with the location permission request and matched in
     * onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
}
