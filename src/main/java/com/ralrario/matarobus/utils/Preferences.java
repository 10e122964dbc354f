/*
 * Persists app settings, the widget choice, favourites, line data and the GCM registration in
 * SharedPreferences, and loads the bundled line definitions from JSON assets. A single instance is
 * created by with() on first use and keeps the application context in a static field that every
 * method reads. Most getters and setters go through the static getDefaultSharedPreferences, which
 * opens the package-named private file. The stored app version gates isAllDataDownloaded and the
 * asynchronous GCM id lookup, whose result goes to PreferencesNotifier observers rather than back
 * to the caller.
 */
package com.ralrario.matarobus.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.ralrario.matarobus.gcm.GcmUtils;
import com.ralrario.matarobus.model.BusStop;
import com.ralrario.matarobus.model.FavoriteItem;
import com.ralrario.matarobus.model.Line;
import com.ralrario.matarobus.model.Lines;
import com.ralrario.matarobus.notfier.PreferencesNotifier;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Helper class for persisting data into SharedPreferences.
 */
public final class Preferences {

    /**
     * Holds the application context set by the constructor; instance methods and the inner task
     * read it, so with() must have run first.
     */
    private static Context context;

    /**
     * Lazily created single instance; it is volatile for the double-checked locking in with().
     */
    private static volatile Preferences preferencesHelper;
    /**
     * Only the three is... getters read this field; the other methods reopen preferences through
     * getDefaultSharedPreferences.
     */
    private SharedPreferences sharedPreferences;

    private static final String WIDGET_LINE_KEY = "WidgetLine";

    private static final String PREFERENCES_NOTIFY_INCIDENTS = "preferencesNotifyIncidents";

    private static final String PREFERENCES_NEAR_BUS_STOP = "preferencesNearBusStop";

    private static final String PREFERENCES_ENABLE_FAVORITES = "preferencesEnableFavorites";

    private static final String WIDGET_BUS_STOP_KEY = "widgetBusStopKey";

    private static final String KEY_APP_VERSION = "key_app_version";

    private static final String KEY_DOWNLOAD_DATA = "key_download_data";

    private static final String KEY_IS_WINTER = "key_is_winter";

    private static final String PREFERENCES_FAVORITES_ITEMS = "preferencesFavoritesItems";

    /**
     * Constant key for persisting the GCM registration id in the Shared Preferences
     */
    private static final String KEY_GCM_REGISTRATION_ID = "key_gcm_registration_id";

    public Lines getAllLines(){
        Lines lines = new Lines();
        lines.setLines(new ArrayList<Line>());

        Calendar calStart = Calendar.getInstance();
        Calendar lowerLimit = Calendar.getInstance();

        // Calendar months are 0-based, so 6 is July and 7 is August; both limits are in the current
        // year, carry the current time of day and are exclusive.
        lowerLimit.set(calStart.get(Calendar.YEAR),6,30);

        Calendar highLimit = Calendar.getInstance();
        highLimit.set(calStart.get(Calendar.YEAR),7,29);

        // Example: on August 10 both checks pass, giving "estiul1.json" up to "estiul9.json" and
        // "c2_agosto.json"; on July 15 the files are "hivernl1.json" and "c2.json".
        String season = "hivernl";
        boolean isLow = calStart.before(highLimit) && calStart.after(lowerLimit);
        if(isLow) season = "estiul";

        // Only the month is tested here, so August 30 and 31 still get the _agosto suffix while
        // using the hivernl files.
        boolean isHighSeason = calStart.get(Calendar.MONTH) == 7;

        String highS = "";
        if(isHighSeason) highS = "_agosto";

        Gson gson = new Gson();
        for(int i=1;i<13;i++) {
           if(i == 10){
               try {
                   lines.getLines().add(gson.fromJson(jsonToStringFromAssetFolder("c2" + highS + ".json", context), Line.class));
               } catch (IOException e) {
                   e.printStackTrace();
               }
           } else if (i == 11){
               try {
                   lines.getLines().add(gson.fromJson(jsonToStringFromAssetFolder("c1" + highS + ".json", context), Line.class));
               } catch (IOException e) {
                   e.printStackTrace();
               }
           } else if (i == 12){
               try {
                   lines.getLines().add(gson.fromJson(jsonToStringFromAssetFolder("n80.json", context), Line.class));
               } catch (IOException e) {
                   e.printStackTrace();
               }
           } else {
               try {
                   lines.getLines().add(gson.fromJson(jsonToStringFromAssetFolder(season + i +".json", context), Line.class));
               } catch (IOException e) {
                   e.printStackTrace();
               }
           }
        }
        return lines;
    }

    /**
     * Sizes the buffer from available() and fills it with one read call, then decodes the bytes
     * with the platform default charset.
     */
    private String jsonToStringFromAssetFolder(String fileName, Context context) throws IOException {
        AssetManager manager = context.getAssets();
        InputStream file = manager.open(fileName);
        byte[] formArray = new byte[file.available()];
        file.read(formArray);
        file.close();

        return new String(formArray);
    }

    /**
     * Keeps the application context rather than the caller's, so an Activity passed in is not held
     * by the static field.
     */
    private Preferences(Context context) {
        Preferences.context = context.getApplicationContext();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Only the first call's context is used; later contexts are ignored once the instance exists.
     */
    public static Preferences with(Context context) {
        if (preferencesHelper == null) {
            synchronized (Preferences.class) {
                if (preferencesHelper == null) {
                    preferencesHelper = new Preferences(context);
                }
            }
        }
        return preferencesHelper;
    }

    /**
     * Each of these three flags defaults to true when it has never been stored.
     */
    public boolean isNearBusStop() {
        return sharedPreferences.getBoolean(PREFERENCES_NEAR_BUS_STOP, true);
    }

    public boolean isNotifyIncidents() {
        return sharedPreferences.getBoolean(PREFERENCES_NOTIFY_INCIDENTS, true);
    }

    public boolean isFavourites() {
        return sharedPreferences.getBoolean(PREFERENCES_ENABLE_FAVORITES, true);
    }

    /**
     * Stores the widget's stop as JSON together with its line number in one asynchronous apply.
     */
    public void setHoursWidget(BusStop bus, int line){
        Gson gson = new Gson();

        SharedPreferences settings = getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = settings.edit();
        editor.putString(WIDGET_BUS_STOP_KEY, gson.toJson(bus));
        editor.putInt(WIDGET_LINE_KEY, line);
        editor.apply();
    }

    /**
     * Returns -1 when no widget line has been saved.
     */
    public int getWidgetLine(){
        SharedPreferences settings = getDefaultSharedPreferences(context);
        return settings.getInt(WIDGET_LINE_KEY, -1);
    }

    /**
     * Returns null until setHoursWidget has stored a stop.
     */
    public BusStop getWidgetBusStop() {
        Gson gson = new Gson();

        SharedPreferences settings = getDefaultSharedPreferences(context);

        String jsonLine = settings.getString(WIDGET_BUS_STOP_KEY, null);
        BusStop line = null;
        if (jsonLine != null) {
            line = gson.fromJson(jsonLine, BusStop.class);
        }
        return line;
    }

    public void setLine(Line line){
        Gson gson = new Gson();

        SharedPreferences settings = getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = settings.edit();
        editor.putString(String.valueOf(line.getLine()), gson.toJson(line));
        editor.putBoolean(String.valueOf((line.getLine()*10)), true);
        editor.commit();
    }

    /**
     * Returns null rather than an empty list when no favourites were ever saved; the list is
     * stored inside a FavoriteWrapper JSON object.
     */
    public ArrayList<FavoriteItem> getFavoriteItems(){
        Gson gson = new Gson();

        SharedPreferences settings = getDefaultSharedPreferences(context);

        String jsonFav = settings.getString(PREFERENCES_FAVORITES_ITEMS, null);

        FavoriteWrapper fav = null;
        if (jsonFav != null) {
            fav = gson.fromJson(jsonFav, FavoriteWrapper.class);
        }
        return fav != null ? fav.getFavoriteItems() : null;
    }

    public void saveFavoriteItems(ArrayList<FavoriteItem> items){
        Gson gson = new Gson();

        SharedPreferences settings = getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = settings.edit();
        FavoriteWrapper fav = new FavoriteWrapper();
        fav.setFavoriteItems(items);
        editor.putString(PREFERENCES_FAVORITES_ITEMS, gson.toJson(fav));
        editor.apply();
    }

    /**
     * The stored download flag counts only when the registered version equals the running one or
     * no version is registered (-1); when a different version is registered, this returns false
     * even if the flag is set.
     */
    public boolean isAllDataDownloaded() {
        boolean result = false;
        if (GcmUtils.getAppVersion(context) == getRegisteredAppVersion() || getRegisteredAppVersion() == -1) {
            result = getDefaultSharedPreferences(context).getBoolean(KEY_DOWNLOAD_DATA, false);
        }
        return result;
    }

    /**
     * Returns the stored string as it is, or null if setWinterHours was never called.
     */
    public String isWinterHours() {
        return getDefaultSharedPreferences(context)
                .getString(KEY_IS_WINTER, null);
    }

    public void setWinterHours(String winter) {
        SharedPreferences settings = getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = settings.edit();
        editor.putString(KEY_IS_WINTER, winter);
        editor.apply();
    }

    /**
     * Records whether the data download has finished; isAllDataDownloaded reads this flag back.
     */
    public void downloadData(boolean isDownloaded) {
        SharedPreferences settings = getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(KEY_DOWNLOAD_DATA, isDownloaded);
        editor.apply();
    }

    /**
     * Persists the registration id in Shared Preferences
     *
     * @param regId the GCM registration id
     */
    public void setGcmRegistrationId(String regId) {
        SharedPreferences sharedPreferences = getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_GCM_REGISTRATION_ID, regId);
        editor.apply();
        // Records the current app version together with the id, so the version checks in
        // isAllDataDownloaded and in the GCM lookup accept it.
        setRegisteredAppVersion(GcmUtils.getAppVersion(context));
    }

    /**
     * Persists the registered app version in Shared Preferences
     *
     * @param versionCode the app version code
     */
    public void setRegisteredAppVersion(int versionCode) {
        SharedPreferences sharedPreferences = getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_APP_VERSION, versionCode);
        editor.apply();
    }

    /**
     * Retrieve the registered app version from Shared Preferences
     *
     * @return the registered version code, or -1 if none
     */
    public int getRegisteredAppVersion() {
        SharedPreferences sharedPreferences = getDefaultSharedPreferences(context);
        return sharedPreferences.getInt(KEY_APP_VERSION, -1);
    }

    /**
     * Retrieves the gcm registration id in an Asynchronous way
     */
    public void getGcmRegistrationId() {
        // Nothing is returned here; the task posts the id to PreferencesNotifier observers once it
        // is done.
        GetGcmPreferences getGcm = new GetGcmPreferences(context);
        getGcm.execute(0);
    }

    /**
     * AsyncTask to retrieve the gcmRegistrationId
     */
    private class GetGcmPreferences extends AsyncTask<Integer, Void, String> {

        /**
         * Shadows the outer static context; the task uses the context passed to its constructor.
         */
        private Context context;

        public GetGcmPreferences(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Integer... arg0) {

            // Stays empty when the registered version differs from the running one, so observers
            // receive "" in that case as well as when no id is stored.
            String regiId = "";

            int registeredVersion = Preferences.with(context).getRegisteredAppVersion();
            if (GcmUtils.getAppVersion(context) == registeredVersion || registeredVersion == -1) {
                SharedPreferences sharedPreferences = getDefaultSharedPreferences(context);
                regiId = sharedPreferences.getString(KEY_GCM_REGISTRATION_ID, "");
            }
            return regiId;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, since AsyncTask delivers onPostExecute there.
            PreferencesNotifier.getInstance().notifyPreferenceObservers(result);
        }
    }

    /**
     * Opens the file named after the package plus "_preferences" in private mode, the same name
     * that the default SharedPreferences use, so both ways of access see the same data.
     */
    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return context.getSharedPreferences(getDefaultSharedPreferencesName(context),
                getDefaultSharedPreferencesMode());
    }

    private static String getDefaultSharedPreferencesName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    private static int getDefaultSharedPreferencesMode() {
        return Context.MODE_PRIVATE;
    }

    /**
     * Gson target whose single field holds the favourites list, which gives the stored JSON an
     * object at its root.
     */
    public class FavoriteWrapper{

        public ArrayList<FavoriteItem> favoriteItems;

        public ArrayList<FavoriteItem> getFavoriteItems() {
            return favoriteItems;
        }

        public void setFavoriteItems(ArrayList<FavoriteItem> favoriteItems) {
            this.favoriteItems = favoriteItems;
        }
    }
}
