/*
 * Exercises Session's favourite list with items from fav, which vary only in line, stop name and
 * latitude; the longitude is always the same. setUp resets singletons so each test gets a new
 * Session. A second reset inside the test reloads the list from storage.
 */
package com.ralrario.matarobus.utils;

import android.content.Context;

import com.ralrario.matarobus.TestSupport;
import com.ralrario.matarobus.model.FavoriteItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private static FavoriteItem fav(int line, String name, double lat) {
        FavoriteItem f = new FavoriteItem();
        f.setLine(line);
        f.setBusStopName(name);
        f.setLatitude(lat);
        f.setLongitude(2.4452);
        return f;
    }

    /** Favourites: removal before any is stored does nothing; no duplicate is added; removal matches name and coordinates and removes one entry; the list is stored in Preferences. */
    @Test
    public void favourites() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Session session = Session.with(app);
        // Removing from an empty store must not throw.
        session.removeFavorite(fav(1, "Renfe", 41.5372));
        session.addFavoriteItem(fav(1, "Renfe", 41.5372));
        session.addFavoriteItem(fav(1, "Renfe", 41.5372));
        session.addFavoriteItem(fav(3, "Renfe", 41.5372));
        session.addFavoriteItem(fav(1, "Port", 41.5311));
        assertEquals(3, session.getFavoriteItems().size());
        // Neither removal matches: Port is given a different latitude, and Renfe2 a different
        // name, so the count stays 3.
        session.removeFavorite(fav(1, "Port", 41.5372));
        session.removeFavorite(fav(1, "Renfe2", 41.5372));
        assertEquals(3, session.getFavoriteItems().size());
        session.removeFavorite(fav(1, "Renfe", 41.5372));
        TestSupport.reset();
        ArrayList<FavoriteItem> kept = Session.with(app).getFavoriteItems();
        assertEquals(2, kept.size());
        assertEquals("Renfe 3", kept.get(0).getBusStopName() + " " + kept.get(0).getLine());
        assertEquals("Port 1", kept.get(1).getBusStopName() + " " + kept.get(1).getLine());
    }
}
