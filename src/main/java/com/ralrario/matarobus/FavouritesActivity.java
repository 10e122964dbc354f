/*
 * Shows the saved favourite stops, each with its line name, minutes to the next bus and the
 * remaining departure times for the chosen day type. onCreate sets up ads, finds the views and
 * picks today's day type. It then loads favourites from Session, fills in their display data
 * through addRealDataFavorites and builds the list adapter. The field type (0 weekdays, 1
 * Saturdays, 2 holidays) is shared by setViews, which highlights the matching tab, and
 * addRealDataFavorites, which picks the matching timetable; tab clicks change it and reload. A
 * timer reloads the list every minute on the main thread, and an EventBus event removes a
 * favourite while the activity is started.
 */
package com.ralrario.matarobus;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.crm.matarobus.R;
import com.ralrario.matarobus.adapters.ListFavouritesAdapter;
import com.ralrario.matarobus.instrumentation.TrackingManager;
import com.ralrario.matarobus.model.BusStop;
import com.ralrario.matarobus.model.FavoriteItem;
import com.ralrario.matarobus.model.Line;
import com.ralrario.matarobus.utils.Log;
import com.ralrario.matarobus.utils.Session;
import com.ralrario.matarobus.utils.TimeUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class FavouritesActivity extends AppCompatActivity implements View.OnClickListener {

    private ArrayList<FavoriteItem> favoriteItems;
    private ListView listView;
    private View buttonAddFav;
    private TextView weekDays;
    private TextView saturdays;
    private TextView holidays;
    /**
     * Day type used for both the tab highlight and the timetable choice; it is -1 only until
     * onCreate replaces it with today's type. Values outside 0–2 leave the tabs as they are and
     * fall back to weekday hours.
     */
    private int type = -1;
    private Toolbar toolbar;
    /**
     * Full-screen ad, shown once it has loaded; the polling runnable in onCreate decides when.
     */
    private InterstitialAd interstitial;
    /**
     * Main-thread handler that holds the ad polling runnable, so onDestroy can drop it with one
     * call.
     */
    private Handler handlerAD;
    /**
     * Fires the minute refresh; cancelled in onDestroy so it stops calling into a finished
     * activity.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_favorites);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        //Initialize an interstitial
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        handlerAD = new Handler();

        // Polls every 500 ms until the interstitial has loaded, then shows it once; this runnable
        // keeps reposting itself while the ad is unloaded, until onDestroy removes it.
        Runnable run = new Runnable() {

            @Override
            public void run() {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    handlerAD.postDelayed(this, 500);
                }
            }
        };
        // The first check comes 3 seconds after creation; after that the runnable rechecks every
        // 500 ms.
        handlerAD.postDelayed(run, 3000);
        // The banner reuses the same request object built for the interstitial.
        AdView mAdView = (AdView)findViewById(R.id.activity_favorites_ad_view);
        mAdView.loadAd(adRequest);

        // Views must be found before setActionBar, setViews and setListener use them.
        initViews();
        setActionBar();


        // Today's day type picks the tab and the timetable before the first load below.
        type = TimeUtils.getTypeOfCurrentDay();
        setViews();
        setListener();
        getFavoritesList();


        // Created on the main thread, so runnables posted to it run there. A TimerTask runs on the
        // timer's own thread, which must not touch views, so each tick hands getFavoritesList to
        // this handler.
        Handler handler = new Handler();
        TimerTask timertask = new TimerTask() {
            @Override
            public void run() {

                handler.post(new Runnable() {
                    public void run() {
                        getFavoritesList();
                    }
                });
            }
        };

        // every 60 Seconds
        timer = new Timer();
        // First refresh after 1 second, then every 60 seconds, so the next-bus minutes stay
        // current, until onDestroy cancels it.
        timer.schedule(timertask, 1000, 60000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop the minute refresh and discard any pending ad check, so neither runs after the
        // activity is gone.
        timer.cancel();
        handlerAD.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so onEvent removals are received only while
        // the activity is visible.
        EventBus.getDefault().register(this);

        TrackingManager.with(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

        TrackingManager.with(this).activityStop(this);
    }

    private void setActionBar() {
        setTitle(getResources().getString(R.string.favorites));
        toolbar.setLogo(getResources().getDrawable(R.drawable.heart_red));
        toolbar.setTitleTextColor(Color.WHITE);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.activity_favorites_list_view);
        buttonAddFav = findViewById(R.id.activity_favorites_add);
        weekDays = (TextView) findViewById(R.id.view_fav_page_item_weekdays);
        saturdays = (TextView) findViewById(R.id.view_fav_page_item_saturday);
        holidays = (TextView) findViewById(R.id.view_fav_page_item_holidays);
    }

    /**
     * Highlights the tab for type: the selected one gets the selected shape and white text, the
     * other two the plain shape and black text. A type outside 0–2 changes nothing.
     */
    private void setViews() {
        switch (type) {
            case 0:
                setBackground(weekDays, getResources().getDrawable(R.drawable.shape_hours_type_name_selected));
                weekDays.setTextColor(getResources().getColor(R.color.white));
                setBackground(holidays, getResources().getDrawable(R.drawable.shape_hours_type_name));
                holidays.setTextColor(getResources().getColor(R.color.black));
                setBackground(saturdays, getResources().getDrawable(R.drawable.shape_hours_type_name));
                saturdays.setTextColor(getResources().getColor(R.color.black));
                break;
            case 1:
                setBackground(saturdays, getResources().getDrawable(R.drawable.shape_hours_type_name_selected));
                saturdays.setTextColor(getResources().getColor(R.color.white));
                setBackground(weekDays, getResources().getDrawable(R.drawable.shape_hours_type_name));
                weekDays.setTextColor(getResources().getColor(R.color.black));
                setBackground(holidays, getResources().getDrawable(R.drawable.shape_hours_type_name));
                holidays.setTextColor(getResources().getColor(R.color.black));
                break;
            case 2:
                setBackground(holidays, getResources().getDrawable(R.drawable.shape_hours_type_name_selected));
                holidays.setTextColor(getResources().getColor(R.color.white));
                setBackground(weekDays, getResources().getDrawable(R.drawable.shape_hours_type_name));
                weekDays.setTextColor(getResources().getColor(R.color.black));
                setBackground(saturdays, getResources().getDrawable(R.drawable.shape_hours_type_name));
                saturdays.setTextColor(getResources().getColor(R.color.black));
                break;
        }

    }

    private void setListener() {
        buttonAddFav.setOnClickListener(this);
        weekDays.setOnClickListener(this);
        holidays.setOnClickListener(this);
        saturdays.setOnClickListener(this);
    }

    /**
     * Fetches favourites from Session on every call. When the result is not null, it fills in
     * their display data and sets a new adapter, including on each timer tick; a null result
     * leaves the list showing what it had.
     */
    private void getFavoritesList() {
        favoriteItems = Session.with(this).getFavoriteItems();
        if (favoriteItems != null) {
            addRealDataFavorites();
            setFavouritesList();
        }
    }

    private void addRealDataFavorites() {
        String[] lines = getResources().getStringArray(R.array.linias);
        for (FavoriteItem fav : favoriteItems) {
            Line line = Session.with(this).getLine(fav.getLine() - 1);
            if (line !=null) {
                fav.setLineName(lines[line.getLine() - 1]);
                BusStop busStop = getBusStopLine(line, fav);
                if (busStop != null) {
                    // Weekday hours are the default, used when type is outside 0–2.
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

                    // Index of the next departure in hours; the loop below copies from there to
                    // the end. With hours [08:00, 09:00, 10:00] and pos 1, the item shows [09:00,
                    // 10:00]. A pos at or past the end yields an empty list.
                    int pos = TimeUtils.getPositionOfTheNextBus(hours);
                    Log.d("ASKDASKD","position--->" + pos);
                    // A ParseException is only printed, so this pass sets no minutes while the
                    // hours list below is still updated.
                    try {
                        fav.setNextBusInMinutes(TimeUtils.getTimeOfNextBus(hours, pos));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    ArrayList<String> nextHours = new ArrayList<String>();
                    for (int i = pos; i < hours.size(); i++) {
                        nextHours.add(hours.get(i));
                    }
                    fav.setNextBusHours(nextHours);
                }
            }
        }
    }

    /**
     * Returns the first stop of the line whose latitude and longitude both equal the favourite's,
     * compared with equals, or null when none matches.
     */
    private BusStop getBusStopLine(Line line, FavoriteItem fav) {
        Log.d("sakdjaskldas",fav.toString());
        for (BusStop stop : line.getBusStops()) {
            if (stop.getLatitude().equals(fav.getLatitude()) && stop.getLongitude().equals(fav.getLongitude())) {
                return stop;
            }
        }
        return null;
    }

    /**
     * EventBus calls this for each posted FavoriteItem, finding it by the name onEvent and its
     * parameter type. It removes the item from Session, reloads and fills in the list, then gives
     * it to the existing adapter instead of creating a new one.
     */
    public void onEvent(FavoriteItem item) {
        Session.with(this).removeFavorite(item);
        favoriteItems = Session.with(this).getFavoriteItems();
        addRealDataFavorites();
        ((ListFavouritesAdapter) listView.getAdapter()).setContent(favoriteItems);
    }

    /**
     * View.setBackground exists only from API 16; older devices use setBackgroundDrawable.
     */
    private void setBackground(View v, Drawable backDrawable) {
        if (Build.VERSION.SDK_INT < 16) {
            v.setBackgroundDrawable(backDrawable);
        } else {
            v.setBackground(backDrawable);
        }

    }

    private void setFavouritesList() {
        ListFavouritesAdapter adapter = new ListFavouritesAdapter(FavouritesActivity.this, favoriteItems);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // An unknown view id leaves type unchanged and tracks an empty day type. The add button
        // goes back to the map, where the heart in the stop details adds a favourite.
        String dayType = "";
        switch (v.getId()) {
            case R.id.activity_favorites_add:
                finish();
                return;
            case R.id.view_fav_page_item_weekdays:
                type = 0;
                dayType = "weekDays";
                break;
            case R.id.view_fav_page_item_saturday:
                type = 1;
                dayType = "saturdays";
                break;
            case R.id.view_fav_page_item_holidays:
                type = 2;
                dayType = "holidays";
                break;
            default:
                break;
        }
        // Apply the new type to the tabs and rebuild the list with the matching timetable.
        setViews();
        getFavoritesList();
        TrackingManager.with(this).trackTypeDayClick("favorites", dayType);
    }
}
