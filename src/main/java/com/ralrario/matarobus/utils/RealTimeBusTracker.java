/*
 * Holds a single Socket.IO connection to the realtime URL and republishes each "update" message as
 * one RealTimeLine event per line on the default EventBus. The instance is created lazily by
 * with() and keeps the application context. Callers run connect() to open the socket and register
 * the listener, and disconnect() to close it and remove every "update" listener.
 */
package com.ralrario.matarobus.utils;

import android.content.Context;

import com.crm.matarobus.R;

import com.ralrario.matarobus.model.RealTimeBus;
import com.ralrario.matarobus.model.RealTimeLine;
import com.google.android.gms.maps.model.LatLng;

import de.greenrobot.event.EventBus;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealTimeBusTracker {

    private Socket socket;
    private static Context context;
    private static volatile RealTimeBusTracker trackerHelper;

    private RealTimeBusTracker(Context context){
        RealTimeBusTracker.context = context.getApplicationContext();
        try {
            // If the URL cannot be parsed, the exception is printed and socket stays null.
            socket = IO.socket(RealTimeBusTracker.context.getString(R.string.realtime_url));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }
    public static RealTimeBusTracker with(Context context) {
        if (trackerHelper == null) {
            synchronized (Session.class) {
                if (trackerHelper == null) {
                    trackerHelper = new RealTimeBusTracker(context);
                }
            }
        }
        return trackerHelper;
    }

    /**
     * Listeners are registered on every call and removed on disconnect, so connecting twice
     * without a disconnect adds duplicate update handlers.
     */
    public void connect(){
        socket.connect();
        events();
    }

    public void disconnect(){
        socket.disconnect();
        socket.off("update");
    }

    public void events(){
        socket.on("update", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {

                JSONArray obj = (JSONArray)objects[0];
                int i = 0;
                // Example: an inner array holding a single bus object with id "7" yields a
                // RealTimeLine for that line with one bus; empty or missing bus slots are skipped
                // through optJSONObject.
                while (i < 8) {
                    try {
                        RealTimeLine line = new RealTimeLine();
                        line.setLine(i + 1);
                        line.setBuses(new ArrayList<RealTimeBus>());
                        for (int k = 0; k < 5; k++) {
                            JSONObject busd = obj.getJSONArray(i).optJSONObject(k);
                            if (busd != null) {
                                RealTimeBus bus = new RealTimeBus();
                                bus.setBusId(busd.getString("id"));
                                LatLng position = new LatLng(busd.getJSONObject("position").getDouble("lat"),
                                        busd.getJSONObject("position").getDouble("lng"));
                                bus.setLatLng(position);
                                line.getBuses().add(bus);
                            }
                        }

                        // Posts one event per line even when the line has no buses, so subscribers
                        // also learn that a line is empty.
                        EventBus.getDefault().post(line);
                        i++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed entry, or fewer than eight inner arrays, stops parsing:
                        // lines already posted stay posted, and the later ones are not sent.
                        break;
                    }
                }
            }
        });
    }


}
