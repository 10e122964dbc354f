/*
 * Renders one bus stop's timetable for a line inside a pager page: the stop name, a scrollable
 * list of departure times, the time until the next bus, three day-type selectors, navigation
 * arrows and a favourite toggle. setContent must be called first. It stores the stop, line and
 * callback, builds the FavoriteItem, then runs setViews with -1 so today's day type is used, and
 * initFav to sync the favourite icon. Day-type clicks run setViews again with 0, 1 or 2, which
 * rebuilds the hour list and recolours the selectors. Container and arrow clicks go to the
 * OnClickedBusStopDetails callback, and the favourite click toggles membership in Session.
 */
package com.ralrario.matarobus.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.crm.matarobus.R;
import com.ralrario.matarobus.adapters.ListHoursAdapter;
import com.ralrario.matarobus.instrumentation.TrackingManager;
import com.ralrario.matarobus.model.BusStop;
import com.ralrario.matarobus.model.FavoriteItem;
import com.ralrario.matarobus.utils.Preferences;
import com.ralrario.matarobus.utils.Session;
import com.ralrario.matarobus.utils.TimeUtils;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * Pager item showing the hours of a bus stop for a line
 */
public class BusStopsDetailsPagerItemView extends LinearLayout implements View.OnClickListener{

    private Context context;
    private View containerHeader;
    private View containerCollapsePanel;
    private TextView busStopName;
    private View arrowLeft, arrowRight;
    private ListView listHours;
    private TextView nextBus;
    private TextView weekDays;
    private TextView saturdays;
    private TextView holidays;
    /**
     * Stop whose hours are shown; set by setContent and read by every setViews call, so setViews
     * cannot run before it.
     */
    private BusStop busStop;
    /**
     * Favourite built from the line and this stop's name and coordinates; used both for the lookup
     * in initFav and for the add or remove in toggleFav.
     */
    private FavoriteItem favItem;
    private ImageView favIcon;
    private int line;
    /**
     * Index of the next departure in the current hour list, recomputed on each setViews call.
     */
    private int position;
    /**
     * Receiver of container and arrow clicks; onClick calls it without a null check, so it must be
     * supplied through setContent before those views can be clicked.
     */
    private OnClickedBusStopDetails onClickedBusStopDetails;

    /**
     * Inflates the layout and wires the listeners; nothing is shown until setContent runs.
     */
    public BusStopsDetailsPagerItemView(Context context) {
        super(context);
        this.context=context;
        initViews();
        setListeners();
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this LinearLayout
     * and findViewById resolves them from here.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_bus_stop_details_pager_item, this, true);
        containerHeader=findViewById(R.id.view_bus_stop_details_pager_item_header);
        containerCollapsePanel=findViewById(R.id.view_bus_stop_details_pager_item_container);
        busStopName=(TextView)findViewById(R.id.view_bus_stop_details_pager_item_name_stop);
        arrowLeft=findViewById(R.id.view_bus_stop_details_pager_item_arrow_left);
        arrowRight=findViewById(R.id.view_bus_stop_details_pager_item_arrow_right);
        favIcon=(ImageView)findViewById(R.id.view_bus_stop_details_pager_item_fav);
        listHours=(ListView)findViewById(R.id.view_bus_stop_details_pager_item_list_view_hours);
        nextBus=(TextView)findViewById(R.id.view_bus_stop_details_pager_item_time_next_bus);
        weekDays=(TextView)findViewById(R.id.view_bus_stop_details_pager_item_day_type_weekdays);
        saturdays=(TextView)findViewById(R.id.view_bus_stop_details_pager_item_day_type_saturdays);
        holidays=(TextView)findViewById(R.id.view_bus_stop_details_pager_item_day_type_holidays);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Uses GONE rather than INVISIBLE so the header takes no space.
     */
    public void hideHeader(){
        containerHeader.setVisibility(View.GONE);
    }

    /**
     * Every clickable child shares this view as its listener, and onClick tells them apart by view
     * id.
     */
    private void setListeners(){
        containerCollapsePanel.setOnClickListener(this);
        arrowLeft.setOnClickListener(this);
        arrowRight.setOnClickListener(this);
        weekDays.setOnClickListener(this);
        holidays.setOnClickListener(this);
        saturdays.setOnClickListener(this);
        favIcon.setOnClickListener(this);
    }

    /**
     * View.setBackground exists only from API 16, so older devices use the deprecated
     * setBackgroundDrawable.
     */
    private void setBackground(View v,Drawable backDrawable){
        if (Build.VERSION.SDK_INT < 16)
            v.setBackgroundDrawable(backDrawable);
        else
            v.setBackground(backDrawable);
    }

    /**
     * Fills every widget for a day type: 0 weekdays, 1 Saturdays, 2 holidays, and -1 for today's
     * type as computed by TimeUtils. Any other value leaves the three selectors styled as they
     * were.
     */
    private void setViews(int type) {
        //condition to show or not the fav icon
        if (!Preferences.with(context).isFavourites())
            favIcon.setVisibility(View.GONE);

        // View.setRotation arrived in API 11 (Honeycomb). Earlier versions get the same 180 degree
        // flip from a zero-length RotateAnimation about the view centre, with fillAfter true so
        // the rotated state persists.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            RotateAnimation animation = new RotateAnimation(0f, -180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(0);
            animation.setFillAfter(true);
            arrowRight.startAnimation(animation);
        }else
            arrowRight.setRotation(-180.0f);

        // The name is parsed as HTML, so entities or markup in the stop name render as formatted
        // text.
        busStopName.setText(Html.fromHtml(busStop.getName()));

        if (type == -1)//calculus to set the next bus text to the current day
            type=TimeUtils.getTypeOfCurrentDay();

        // Hours for the chosen day type; the position of the next bus within this list drives both
        // the selected row and the countdown.
        ArrayList<String>hours=TimeUtils.getHoursLine(busStop,type);
        position=TimeUtils.getPositionOfTheNextBus(hours);
        // The adapter receives the next-bus position and the line along with the hours;
        // setSelection then scrolls the list so that row is at the top.
        ListHoursAdapter adapter=new ListHoursAdapter(context,hours,position,line);
        listHours.setAdapter(adapter);
        listHours.setSelection(position);
        // Stays null when getTimeOfNextBus throws ParseException, and getShowNextBusText then
        // receives that null.
        String timeToNextBus = null;
        try {
            timeToNextBus = TimeUtils.getTimeOfNextBus(hours, position);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        nextBus.setText(TimeUtils.getShowNextBusText(timeToNextBus,true,context));

        int color=getContext().getResources().getColor(getContext().getResources().getIdentifier(getContext().getResources().getStringArray(R.array.line_colors)[line-1],"color", getContext().getPackageName()));
        //set color to arrows
        Drawable backgroundArrows=getContext().getResources().getDrawable(getContext().getResources().getIdentifier(getContext().getResources().getStringArray(R.array.shape_arrows_line_colors)[line - 1],"drawable", getContext().getPackageName()));
        // Each arrow gets its own drawable of the shape resolved from shape_arrows_line_colors.
        setBackground(arrowLeft,backgroundArrows);
        setBackground(arrowRight,backgroundArrows.getConstantState().newDrawable());

        // The selected type gets the filled selected shape tinted with the line colour and white
        // text. The other two get the plain shape with black text and a 2 px stroke in the line
        // colour.
        GradientDrawable bgShape;
        switch (type){
            case 0://week days
                setBackground(weekDays,context.getResources().getDrawable(R.drawable.shape_hours_type_name_selected));
                // The drawable is read back after setBackground so the cast applies to the
                // installed instance; the selected and plain shapes must be GradientDrawable
                // resources or this cast throws.
                bgShape = (GradientDrawable) weekDays.getBackground();
                bgShape.setColor(color);
                weekDays.setTextColor(context.getResources().getColor(R.color.white));
                setBackground(holidays,context.getResources().getDrawable(R.drawable.shape_hours_type_name));
                holidays.setTextColor(context.getResources().getColor(R.color.black));
                setBackground(saturdays,context.getResources().getDrawable(R.drawable.shape_hours_type_name));
                saturdays.setTextColor(context.getResources().getColor(R.color.black));

                bgShape = (GradientDrawable) saturdays.getBackground();
                bgShape.setStroke(2,color);
                bgShape = (GradientDrawable) holidays.getBackground();
                bgShape.setStroke(2,color);

                break;
            case 1://saturday
                setBackground(saturdays,context.getResources().getDrawable(R.drawable.shape_hours_type_name_selected));
                saturdays.setTextColor(context.getResources().getColor(R.color.white));
                bgShape = (GradientDrawable) saturdays.getBackground();
                bgShape.setColor(color);
                setBackground(weekDays,context.getResources().getDrawable(R.drawable.shape_hours_type_name));
                weekDays.setTextColor(context.getResources().getColor(R.color.black));
                setBackground(holidays,context.getResources().getDrawable(R.drawable.shape_hours_type_name));

                holidays.setTextColor(context.getResources().getColor(R.color.black));

                bgShape = (GradientDrawable) weekDays.getBackground();
                bgShape.setStroke(2, color);
                bgShape=(GradientDrawable) holidays.getBackground();
                bgShape.setStroke(2, color);

                break;
            case 2://holidays
                setBackground(holidays,context.getResources().getDrawable(R.drawable.shape_hours_type_name_selected));
                holidays.setTextColor(context.getResources().getColor(R.color.white));
                bgShape = (GradientDrawable) holidays.getBackground();
                bgShape.setColor(color);
                setBackground(weekDays,context.getResources().getDrawable(R.drawable.shape_hours_type_name));
                weekDays.setTextColor(context.getResources().getColor(R.color.black));
                setBackground(saturdays,context.getResources().getDrawable(R.drawable.shape_hours_type_name));
                saturdays.setTextColor(context.getResources().getColor(R.color.black));

                bgShape = (GradientDrawable) weekDays.getBackground();
                bgShape.setStroke(2, color);
                bgShape = (GradientDrawable) saturdays.getBackground();
                bgShape.setStroke(2, color);
                break;
            // For unknown types only the list and countdown change, not the selector styling.
            default:
                break;
        }
    }

    /**
     * Mirrors Session membership of favItem in the icon's selected state; it needs favItem, so it
     * only works after setContent.
     */
    public void initFav(){
        if(Session.with(context).existFav(favItem))
            favIcon.setSelected(true);
        else
            favIcon.setSelected(false);
    }

    /**
     * Tracks the event with a "line-stopName" label before changing Session, then calls initFav so
     * the icon reads back the new state rather than assuming it.
     */
    private void toggleFav(){
        if (Session.with(context).existFav(favItem)) {
            TrackingManager.with(context).trackRemoveFavorite(favItem.getLine() + "-" + favItem.getBusStopName());
            Session.with(context).removeFavorite(favItem);
        }
        else {
            TrackingManager.with(context).trackAddFavorite(favItem.getLine() + "-" + favItem.getBusStopName());
            Session.with(context).addFavoriteItem(favItem);
        }
        initFav();
    }

    /**
     * Entry point for data. It can be called again to rebind, which rebuilds favItem and redraws
     * for today's day type.
     */
    public void setContent(BusStop busStop, int line,OnClickedBusStopDetails onClickedBusStopDetails) {
        this.busStop=busStop;
        this.line=line;
        this.onClickedBusStopDetails = onClickedBusStopDetails;
        this.favItem=new FavoriteItem();
        this.favItem.setLine(line); this.favItem.setBusStopName(busStop.getName());this.favItem.setLatitude(busStop.getLatitude());this.favItem.setLongitude(busStop.getLongitude());
        // Always starts at today's day type, whatever selector the user picked before.
        setViews(-1);
        initFav();
    }

    //callback from click listener
    public interface OnClickedBusStopDetails {
        /**
         * Called when the hours container is tapped.
         */
        public void onLineClicked();
        public void onLeftArrowClicked();
        public void onRightArrowClicked();
    }

    /**
     * Day-type clicks re-render locally and log the line and the type name; only container and
     * arrow clicks leave this view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_bus_stop_details_pager_item_container:
                onClickedBusStopDetails.onLineClicked();
                break;
            case R.id.view_bus_stop_details_pager_item_arrow_left:
                onClickedBusStopDetails.onLeftArrowClicked();
                break;
            case R.id.view_bus_stop_details_pager_item_arrow_right:
                onClickedBusStopDetails.onRightArrowClicked();
                break;
            case R.id.view_bus_stop_details_pager_item_day_type_weekdays:
                setViews(0);
                TrackingManager.with(context).trackTypeDayClick(String.valueOf(line), "weekDays");
                break;
            case R.id.view_bus_stop_details_pager_item_day_type_saturdays:
                setViews(1);
                TrackingManager.with(context).trackTypeDayClick(String.valueOf(line), "saturdays");
                break;
            case R.id.view_bus_stop_details_pager_item_day_type_holidays:
                setViews(2);
                TrackingManager.with(context).trackTypeDayClick(String.valueOf(line), "holidays");
                break;
            case R.id.view_bus_stop_details_pager_item_fav:
                toggleFav();
                break;
        }
    }
}
