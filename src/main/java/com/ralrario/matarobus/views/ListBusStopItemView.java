/*
 * List row showing a bus stop's name and how long until its next bus for a chosen day type;
 * setContent stores the stop and type and fills both texts.
 */
package com.ralrario.matarobus.views;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crm.matarobus.R;
import com.ralrario.matarobus.model.BusStop;
import com.ralrario.matarobus.utils.TimeUtils;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * View item of a bus stop list
 */
public class ListBusStopItemView extends LinearLayout {

    private Context context;
    private TextView name;
    private TextView time;
    private BusStop busStop;
    private TextView distance;
    /**
     * Day type: 0 weekdays, 1 Saturdays, 2 holidays; it defaults to weekdays.
     */
    private int type = 0;

    public ListBusStopItemView(Context context) {
        super(context);
        this.context=context;
        intiViews();
    }

    private void intiViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_list_bus_stop_item, this, true);
        setOrientation(LinearLayout.HORIZONTAL);
        name=(TextView)findViewById(R.id.view_list_bus_stop_item_name);
        time=(TextView)findViewById(R.id.view_list_bus_stop_item_time);
    }

    private void setViews() {
        name.setText(Html.fromHtml(busStop.getName()));

        // Starts with weekday hours, so any type outside 0 to 2 falls back to them.
        ArrayList<String> hours = busStop.getWeekDays();
        switch (type) {
            case 0:
                hours = busStop.getWeekDays();
                break;
            case 1:
                hours = busStop.getSaturdays();
                break;
            case 2:
                hours = busStop.getHolidays();
                break;
        }
        // Null when parsing fails, and getShowNextBusText then receives null. It is called with
        // false here, where the detail pager passes true.
        String timeTxt = null;
        try {
            timeTxt = TimeUtils.getTimeOfNextBus(hours, TimeUtils.getPositionOfTheNextBus(hours));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        time.setText(TimeUtils.getShowNextBusText(timeTxt,false,context));

    }

    public void setContent(BusStop busStop,int type) {
        this.busStop=busStop;
        this.type=type;
        setViews();
    }
}
