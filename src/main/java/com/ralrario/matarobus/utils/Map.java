/*
 * Renders bus lines, stops and live bus positions onto a GoogleMap. Colours come from the
 * line_colors string array, whose entries name colour resources that are looked up by name.
 * createDrawableFromView turns an inflated layout into the bitmap used as each stop icon. Live
 * buses are kept as markers in the static rtBuses list, which is shared across calls and matched
 * by title, so a repeat update moves an existing marker instead of adding another.
 */
package com.ralrario.matarobus.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.crm.matarobus.R;
import com.ralrario.matarobus.model.BusStop;
import com.ralrario.matarobus.model.Line;
import com.ralrario.matarobus.model.RealTimeBus;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Iterator;

public class Map {
    private static final double degreesPerRadian = 180.0 / Math.PI;

    /**
     * Holds one marker per live bus, with the bus id in the marker title; the list is static, so
     * it outlives any single map, and no code in this class removes entries from it.
     */
    public static ArrayList<Marker> rtBuses = new ArrayList<>();

    /**
     * Lays the view out at full screen size and paints it into an ARGB_8888 bitmap of its measured
     * size. The context must be an Activity, because the cast to Activity is used to read the
     * display metrics.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        view.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels,
                displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    /**
     * Line numbers are 1-based, so line 3 takes entry 2 of line_colors.
     */
    public static Polyline drawLines(GoogleMap map, ArrayList<Marker> busStops, Line line,Context context) {
        int colorId = context.getResources().getIdentifier(
                context.getResources().getStringArray(R.array.line_colors)[line.getLine() - 1],
                "color", context.getPackageName());

        PolylineOptions rectLine = new PolylineOptions();
        rectLine.color(context.getResources().getColor(colorId));

        for (int z = 0; z < busStops.size(); z++) {
            rectLine.add(busStops.get(z).getPosition());
        }
        // Adds the first stop again so that the polyline closes into a loop; an empty marker list
        // makes get(0) throw.
        rectLine.add(busStops.get(0).getPosition());
        return map.addPolyline(rectLine);
    }

    /**
     * Draws a route given as space-separated coordinate pairs, so "2.44,41.53 2.45,41.54" gives
     * two points; mColor is 1-based, like a line number.
     */
    public static Polyline drawLines(GoogleMap map, String route, int mColor,Context context) {
        int colorId = context.getResources().getIdentifier(
                context.getResources().getStringArray(R.array.line_colors)[mColor - 1],
                "color", context.getPackageName());

        PolylineOptions rectLine = new PolylineOptions();
        rectLine.color(context.getResources().getColor(colorId));
        rectLine.width(5);

        String[] coordinates = route.split(" ");
        // Log here is this package's own Log class, whose methods do nothing.
        Log.d("TEST","coordinates sizee->> "+coordinates.length);
        for (int i = 0; i < coordinates.length; i++) {
            // each coordinate is "longitude,latitude"
            String[] latLong = coordinates[i].split(",");
            // LatLng takes latitude first, so each pair is swapped: "2.44,41.53" becomes
            // LatLng(41.53, 2.44).
            LatLng point = new LatLng(Double.valueOf(latLong[1]), Double.valueOf(latLong[0]));
            rectLine.add(point);
        }

        return map.addPolyline(rectLine);
    }

    /**
     * Draws every line in the list as an open polyline through the coordinates of its stops, with
     * no closing segment and no width set.
     */
    public static void drawLines(GoogleMap map, ArrayList<Line> lines, Context context) {
        for (int i=0; i < lines.size(); i++) {
            int colorId = context.getResources().getIdentifier(
                    context.getResources().getStringArray(R.array.line_colors)[lines.get(i).getLine() - 1],
                    "color", context.getPackageName());

            PolylineOptions rectLine = new PolylineOptions();
            rectLine.color(context.getResources().getColor(colorId));

            for (BusStop bs: lines.get(i).getBusStops()) {
                rectLine.add(bs.getCoordinates());
            }

            map.addPolyline(rectLine);
        }

    }

    /**
     * Draws one geodesic segment for each consecutive pair of points, so n points give n-1
     * polylines and fewer than two points draw nothing. mColor indexes line_colors directly here,
     * without the minus one that the other methods apply.
     */
    public static void drawRoute(GoogleMap map, ArrayList<LatLng> points, int mColor,Context context) {
        int colorId = context.getResources().getIdentifier(
                context.getResources().getStringArray(R.array.line_colors)[mColor],
                "color", context.getPackageName());

        Log.d("", "Points xml lenght" + String.valueOf(points.size()));

        //Creating the polylines from a source place to destination
        for(int z = 0; z<points.size()-1;z++) {
            //LatLng is a class to store Latitude, Longitude values
            LatLng srcLatLng = points.get(z);
            LatLng destLatLng = points.get(z + 1);


            map.addPolyline(new PolylineOptions()
                    .add(new LatLng(srcLatLng.latitude, srcLatLng.longitude),
                            new LatLng(destLatLng.latitude, destLatLng.longitude))
                    .width(4).color(context.getResources().getColor(colorId)).geodesic(true));
        }

    }

    public static ArrayList<Marker> drawBusStops(GoogleMap map, Context ctx, Line line) {
        // custom marker stuff
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // One marker view is inflated and reused: its text is changed for each stop and rendered
        // to a fresh bitmap every time, so every marker keeps its own number.
        View markerLayout = inflater.inflate(R.layout.custom_marker, null);
        TextView lineMarker = (TextView) markerLayout.findViewById(R.id.custom_marker_text_view);

        int colorId = ctx.getResources().getIdentifier(
                ctx.getResources().getStringArray(R.array.line_colors)[line.getLine() - 1],
                "color", ctx.getPackageName());

        // The text view's background must be a GradientDrawable for this cast to work; recolouring
        // it tints every stop icon of this line.
        GradientDrawable bgShape = (GradientDrawable) lineMarker.getBackground();
        bgShape.setColor(ctx.getResources().getColor(colorId));

        ArrayList<Marker> busStops = new ArrayList<>();
        for (int i = 0; i < line.getBusStops().size(); i++) {
            // Stops are numbered from 1 in list order, so the third stop shows "3".
            lineMarker.setText(String.valueOf(i+1));
            busStops.add(map.addMarker(new MarkerOptions().position(
                    line.getBusStops().get(i).getCoordinates())
                    .title(Html.fromHtml(line.getBusStops().get(i).getName()).toString()).snippet(""
                    )
                    .flat(true)
                    .alpha(0.7f).icon(BitmapDescriptorFactory
                            .fromBitmap(createDrawableFromView(ctx, markerLayout)))));
        }

        return busStops;
    }

    /**
     * Adds a marker the first time a bus id is seen, and after that only moves it to the new
     * position.
     */
    public static void drawRealTimeBus(GoogleMap map, Context ctx, RealTimeBus rtBus, Line line) {
        Marker m = retrieveMarker(rtBus);
        if (m == null) {
            Log.d("[RT]", "NEW position");
            rtBuses.add(map.addMarker(new MarkerOptions().position(
                    rtBus.getLatLng())
                    .title(rtBus.getBusId())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bus))));
        } else {
            Log.d("[RT]", rtBus.getLatLng().toString());
            m.setPosition(rtBus.getLatLng());
        }
    }

    /**
     * Searches rtBuses linearly, comparing each marker title with the bus id; returns null when
     * there is no match.
     */
    private static Marker retrieveMarker(RealTimeBus rtBus) {
        Iterator<Marker> iterator = rtBuses.iterator();
        while (iterator.hasNext()) {
            Marker m = iterator.next();
            if (m.getTitle().equals(rtBus.getBusId())) {
                return m;
            }
        }
        return null;
    }
}
