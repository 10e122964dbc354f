/*
 * Shows the stops of one line, passed as a serialized Line extra, with next-bus times for a chosen
 * day type. onCreate loads the banner ad, finds the views and reads the line. It then colours the
 * toolbar and sets the title from resource arrays indexed by the line number, and calls setViews
 * with -1 for today's type. setViews builds a new adapter for the type, restyles the three day
 * tabs in the line colour and restarts a one-minute timer that asks the adapter to update next-bus
 * times. Tab clicks call setViews with 0, 1 or 2.
 */
package com.ralrario.matarobus;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.crm.matarobus.R;
import com.ralrario.matarobus.adapters.ListBusStopsAdapeter;
import com.ralrario.matarobus.instrumentation.TrackingManager;
import com.ralrario.matarobus.model.Line;
import com.ralrario.matarobus.utils.TimeUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

public class ListBusStopsActivity extends AppCompatActivity implements View.OnClickListener{

    private Line line;
    private ListView list;
    private TextView weekDays;
    private TextView saturdays;
    private TextView holidays;
    private Toolbar toolbar;
    /**
     * Replaced on each setViews call; it is always set by the time onDestroy runs, because
     * onCreate calls setViews.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_bus_stops);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        AdView mAdView = (AdView)findViewById(R.id.activity_list_bus_stop_ad_view);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);

        initViews();
        // Must run before setActionBar and setViews, which both read line.
        getExtras();
        setActionBar();
        setViews(-1);
        setListeners();
    }

    private void setListeners() {
        weekDays.setOnClickListener(this);
        saturdays.setOnClickListener(this);
        holidays.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        TrackingManager.with(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        TrackingManager.with(this).activityStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    private void setActionBar() {
        int position = line.getLine() - 1;
        String[] colors = getResources().getStringArray(R.array.line_colors);
        String colorName = colors[position];
        // The colour array holds resource names, which are resolved here to color resources in
        // this package.
        int color = getResources().getColor(getResources().getIdentifier(colorName, "color", getPackageName()));
        toolbar.setBackgroundDrawable(new ColorDrawable(color));
        String[] lines = getResources().getStringArray(R.array.linias);
        String lineName = lines[position];
        setTitle("" + (position+1)+" - "+lineName);
        toolbar.setTitleTextColor(Color.WHITE);
    }

    private void initViews() {
        list = (ListView) findViewById(R.id.activity_list_bus_stop_list_view);
        weekDays = (TextView) findViewById(R.id.activity_list_bus_stop_day_type_weekdays);
        saturdays = (TextView) findViewById(R.id.activity_list_bus_stop_day_type_saturdays);
        holidays = (TextView) findViewById(R.id.activity_list_bus_stop_day_type_holidays);
    }

    private void getExtras() {
        // Requires the launching intent to carry a Line under intentLine; the later setup reads
        // line without a null check.
        line = (Line) getIntent().getExtras().getSerializable("intentLine");
    }

    private void setBackground(View v, Drawable backDrawable) {
        if (Build.VERSION.SDK_INT < 16) {
            v.setBackgroundDrawable(backDrawable);
        } else {
            v.setBackground(backDrawable);
        }

    }

    private void setViews(int type) {
        // -1 stands for today's type, as passed from onCreate.
        if (type == -1) {
            type = TimeUtils.getTypeOfCurrentDay();
        }

        Handler handler = new Handler();

        TimerTask timertask = new TimerTask() {
            @Override
            public void run() {

                // Ticks run on the timer thread, so the adapter update is posted to the
                // main-thread handler.
                handler.post(new Runnable() {
                    public void run() {
                        ((ListBusStopsAdapeter) list.getAdapter()).updateNextBus();
                    }
                });
            }
        };

        // every 60 Seconds
        if (timer != null) timer.cancel();
        timer = new Timer();
        // Each call to setViews replaces the timer with one that refreshes every 60 seconds after
        // a 1-second delay. The adapter is set just below; the first tick comes later, so it finds
        // the adapter in place.
        timer.schedule(timertask, 1000, 60000);
        // A new adapter is created for each type, so switching tabs reloads the stop list with
        // that day's hours.
        list.setAdapter(new ListBusStopsAdapeter(ListBusStopsActivity.this, line.getBusStops(), type));
        String[] colors = getResources().getStringArray(R.array.line_colors);
        String colorName = colors[line.getLine() - 1];
        int color = getResources().getColor(getResources().getIdentifier(colorName, "color", getPackageName()));
        // The selected tab gets the selected shape filled with the line colour and white text. The
        // other two get the plain shape with a 2-pixel border in the line colour and black text.
        // Types outside 0–2 leave the tabs unstyled.
        switch (type) {
            case 0:
                setBackground(weekDays, getResources().getDrawable(R.drawable.shape_hours_type_name_selected));
                // The background is cast to GradientDrawable, so both tab shapes must be shape
                // drawables.
                GradientDrawable bgShape = (GradientDrawable)weekDays.getBackground();
                bgShape.setColor(color);
                weekDays.setTextColor(getResources().getColor(R.color.white));
                setBackground(holidays, getResources().getDrawable(R.drawable.shape_hours_type_name));
                holidays.setTextColor(getResources().getColor(R.color.black));
                setBackground(saturdays, getResources().getDrawable(R.drawable.shape_hours_type_name));
                saturdays.setTextColor(getResources().getColor(R.color.black));
                GradientDrawable bgShape2 = (GradientDrawable)saturdays.getBackground();
                bgShape2.setStroke(2, color);
                GradientDrawable bgShape3 = (GradientDrawable)holidays.getBackground();
                bgShape3.setStroke(2, color);
                break;
            case 1:
                setBackground(saturdays, getResources().getDrawable(R.drawable.shape_hours_type_name_selected));
                saturdays.setTextColor(getResources().getColor(R.color.white));
                GradientDrawable bgShape1 = (GradientDrawable)saturdays.getBackground();
                bgShape1.setColor(color);
                setBackground(weekDays, getResources().getDrawable(R.drawable.shape_hours_type_name));
                weekDays.setTextColor(getResources().getColor(R.color.black));
                setBackground(holidays, getResources().getDrawable(R.drawable.shape_hours_type_name));
                holidays.setTextColor(getResources().getColor(R.color.black));
                bgShape = (GradientDrawable)weekDays.getBackground();
                bgShape.setStroke(2, color);
                bgShape2 = (GradientDrawable)holidays.getBackground();
                bgShape2.setStroke(2, color);
                break;
            case 2:
                setBackground(holidays, getResources().getDrawable(R.drawable.shape_hours_type_name_selected));
                holidays.setTextColor(getResources().getColor(R.color.white));
                GradientDrawable bgShape4 = (GradientDrawable)holidays.getBackground();
                bgShape4.setColor(color);
                setBackground(weekDays, getResources().getDrawable(R.drawable.shape_hours_type_name));
                weekDays.setTextColor(getResources().getColor(R.color.black));
                setBackground(saturdays, getResources().getDrawable(R.drawable.shape_hours_type_name));
                saturdays.setTextColor(getResources().getColor(R.color.black));
                bgShape = (GradientDrawable)weekDays.getBackground();
                bgShape.setStroke(2, color);
                bgShape2 = (GradientDrawable)saturdays.getBackground();
                bgShape2.setStroke(2, color);
                break;

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_list_bus_stop_day_type_weekdays:
                setViews(0);
                // The first argument is the line's string form, from its toString.
                TrackingManager.with(this).trackTypeDayClick(String.valueOf(line), "weekDays");
                break;
            case R.id.activity_list_bus_stop_day_type_saturdays:
                setViews(1);
                TrackingManager.with(this).trackTypeDayClick(String.valueOf(line), "saturdays");
                break;
            case R.id.activity_list_bus_stop_day_type_holidays:
                setViews(2);
                TrackingManager.with(this).trackTypeDayClick(String.valueOf(line), "holidays");
                break;
        }
    }
}
