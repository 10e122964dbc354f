/*
 * Displays one saved favourite as a row: a coloured line badge, the line and stop names, the time
 * until the next bus and the following departure hours. setContent must be called before the row
 * shows anything; it stores the FavoriteItem and fills the widgets. The delete icon removes
 * nothing itself. It posts the item on the default EventBus, and whichever subscriber handles
 * FavoriteItem events performs the removal.
 */
package com.ralrario.matarobus.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crm.matarobus.R;
import com.ralrario.matarobus.model.FavoriteItem;
import com.ralrario.matarobus.utils.TimeUtils;

import de.greenrobot.event.EventBus;

/**
 * Custom view for a single favourite item
 */
public class FavouriteItemView extends LinearLayout {

    private Context context;
    private TextView lineName;
    private TextView time;
    private TextView busStopName;
    private TextView lineIcon;
    private TextView nextHours;
    private View deleteIcon;
    /**
     * Item being shown and also the payload posted on delete; it stays null until setContent runs.
     */
    private FavoriteItem favoriteItem;

    public FavouriteItemView(Context context) {
        super(context);
        this.context=context;
        intiViews();
        setListenner();
    }

    private void setListenner() {
        deleteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // raise an event through the event bus with the item to remove
                EventBus.getDefault().post(favoriteItem);
            }
        });
    }

    private void intiViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_favourite_item, this, true);
        setOrientation(LinearLayout.HORIZONTAL);
        lineName=(TextView)findViewById(R.id.view_favourite_item_line_name);
        time=(TextView)findViewById(R.id.view_favourite_item_next_bus_time);
        busStopName=(TextView)findViewById(R.id.view_favourite_item_bus_stop_name);
        lineIcon=(TextView)findViewById(R.id.view_favourite_item_line_icon);
        deleteIcon=findViewById(R.id.view_favourite_item_remove);
        nextHours=(TextView)findViewById(R.id.view_favourite_item_next_hours);
    }

    private void setViews() {
        int position=favoriteItem.getLine()-1;
        //handle the special case for line 11.2 and 11.1
        if(position == 8) {
            lineIcon.setText("11.2");
            lineIcon.setTextSize(12);
        }else if(position == 9){
            lineIcon.setText("11.1");
            lineIcon.setTextSize(12);
        }else if(position == 10){
            lineIcon.setText("n80");
            lineIcon.setTextSize(12);
        }else
            lineIcon.setText(String.valueOf(position + 1));

        int color=getContext().getResources().getColor(getContext().getResources().getIdentifier(getContext().getResources().getStringArray(R.array.line_colors)[position],"color", getContext().getPackageName()));
        lineIcon.setTextColor(Color.WHITE);

        // The badge background must be a GradientDrawable; it is tinted in place with the line
        // colour.
        GradientDrawable bgShape = (GradientDrawable) lineIcon.getBackground();
        bgShape.setColor(color);

        lineName.setText(Html.fromHtml(favoriteItem.getLineName()));
        busStopName.setText(Html.fromHtml(favoriteItem.getBusStopName()));
        // The next-bus value comes already computed on the item, not from a timetable lookup here.
        String timeTxt=favoriteItem.getNextBusInMinutes();
        time.setText(TimeUtils.getShowNextBusText(timeTxt, true, context));

        StringBuilder stringBuilder=new StringBuilder();
        // Each hour is followed by a space, so ["10:15","10:45"] gives "10:15 10:45 ". When the
        // list is null the previous text is left unchanged.
        if(favoriteItem.getNextBusHours() != null){
            for (String s:favoriteItem.getNextBusHours())
                stringBuilder.append(s+" ");

            nextHours.setText(stringBuilder.toString());
        }
    }

    public void setContent(FavoriteItem favoriteItem) {
        this.favoriteItem=favoriteItem;
        setViews();
    }
}
