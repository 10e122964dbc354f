/*
 * Caches favorite stops and bus lines for the whole process, backed by Preferences. Session.with
 * hands out the single instance and keeps the context from its first call. Favorites load from
 * Preferences on first read, and each add or remove writes the full list back. Lines come from
 * addLine, or are reloaded from Preferences whenever getLine asks for an index the cache cannot
 * serve.
 */
package com.ralrario.matarobus.utils;

import android.content.Context;

import com.ralrario.matarobus.model.FavoriteItem;
import com.ralrario.matarobus.model.Line;

import java.util.ArrayList;

public final class Session {
    private static Context context;
    /**
     * Volatile so the double-checked lock in with() publishes a fully built instance to other
     * threads.
     */
    private static volatile Session sessionHelper;

    private ArrayList<FavoriteItem> favoriteItems;
    private ArrayList<Line> lines;

    private Session(Context context) {
        Session.context = context.getApplicationContext();
    }


    /**
     * Later calls return the existing instance and their context is ignored.
     */
    public static Session with(Context context) {
        if (sessionHelper == null) {
            synchronized (Session.class) {
                if (sessionHelper == null) {
                    sessionHelper = new Session(context);
                }
            }
        }
        return sessionHelper;
    }

    private void initLines() {
        if (lines == null) {
            lines = new ArrayList<>();
        }
    }

    public void addLine(Line line) {
        initLines();
        lines.add(line);
    }


    public ArrayList<FavoriteItem> getFavoriteItems() {
        if (favoriteItems == null) {
            favoriteItems = Preferences.with(context).getFavoriteItems();
        }
        return favoriteItems;
    }

    public boolean existFav(FavoriteItem fav) {
        boolean flag = false;
        ArrayList<FavoriteItem> favs = getFavoriteItems();
        if (favs != null) {
            for (FavoriteItem f : favs) {
                // Two favorites match when line, stop name, latitude and longitude all agree;
                // removeFavorite uses the same test.
                if (f.getLine() == fav.getLine() && f.getBusStopName().equals(fav.getBusStopName()) && f.getLatitude().equals(fav.getLatitude()) && f.getLongitude().equals(fav.getLongitude())) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    public void addFavoriteItem(FavoriteItem fav) {
        ArrayList<FavoriteItem> favs = getFavoriteItems();
        if (favs == null) {
            favs = new ArrayList<FavoriteItem>();
        }
        if (!existFav(fav)) {
            favs.add(fav);
            favoriteItems = favs;
            Preferences.with(context).saveFavoriteItems(favs);
        }
    }

    /**
     * Matches on line, stop name and coordinates, as existFav does, and removes just the first
     * such entry. It does nothing when nothing matches.
     */
    public void removeFavorite(FavoriteItem fav) {
        ArrayList<FavoriteItem> favs = getFavoriteItems();
        int index = -1;
        for (int i = 0; favs != null && i < favs.size(); i++) {
            FavoriteItem tmp = favs.get(i);
            if (tmp.getLine() == fav.getLine() && tmp.getBusStopName().equals(fav.getBusStopName()) && tmp.getLongitude().equals(fav.getLongitude()) && tmp.getLatitude().equals(fav.getLatitude())) {
                index = i;
                break;
            }
        }
        if (index > -1) {
            favs.remove(index);
            favoriteItems = favs;
            Preferences.with(context).saveFavoriteItems(favs);
        }
    }


    public Line getLine(int line) {
        // Any miss reloads the whole list, which replaces lines added through addLine. For
        // example, with 3 cached lines, getLine(5) sees 3 <= 5 and reloads.
        if (lines == null || lines.size() <= line || lines.get(line) == null) {
            lines = Preferences.with(context).getAllLines().getLines();
        }
        return lines.get(line);
    }
}
