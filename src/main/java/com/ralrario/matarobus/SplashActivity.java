/*
 * At launch, reads all saved lines from Preferences, keeps in Session only those with at least one
 * bus stop, then starts NavigationDrawbleActivity and finishes itself. It also prepares splash
 * views tinted per line. While started, it listens on EventBus for CurrentHours and
 * RegisterResponse, and on PreferencesNotifier for a stored GCM id. An empty id triggers
 * background GCM registration, whose id is saved and sent to the server through ApiCaller. Once
 * isGcmRegister turns true, startMainActivity runs again.
 */
package com.ralrario.matarobus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.crm.matarobus.R;
import com.ralrario.matarobus.instrumentation.TrackingManager;
import com.ralrario.matarobus.model.CurrentHours;
import com.ralrario.matarobus.model.Line;
import com.ralrario.matarobus.model.Lines;
import com.ralrario.matarobus.model.RegisterResponse;
import com.ralrario.matarobus.model.User;
import com.ralrario.matarobus.notfier.PreferencesNotifier;
import com.ralrario.matarobus.rest.ApiCaller;
import com.ralrario.matarobus.utils.Log;
import com.ralrario.matarobus.utils.Preferences;
import com.ralrario.matarobus.utils.Session;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import de.greenrobot.event.EventBus;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;

public class SplashActivity extends Activity implements PreferencesNotifier.IPreferenceObserver {

    private View titleDownload;
    private TextView[] lines;
    /**
     * Becomes true when a non-empty stored id arrives or when the server answers a registration;
     * either way it gates startMainActivity.
     */
    private boolean isGcmRegister;
    private GoogleCloudMessaging gcm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this,new Crashlytics());
        setContentView(R.layout.activity_splash);


        Lines lines = Preferences.with(this).getAllLines();


        for (Line line : lines.getLines()) {
            // Lines with an empty stop list are skipped, so Session only ever holds lines with
            // stops.
            if (line.getBusStops().size() > 0) {
                Session.with(this).addLine(line);
            }
        }

        // finish() inside startMainActivity only marks this activity to end; onCreate still goes
        // on to initViews and setViews.
        startMainActivity();

        initViews();

        setViews(false);


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so the onEvent and observer callbacks
        // only arrive while this activity is started.
        EventBus.getDefault().register(this);
        PreferencesNotifier.getInstance().registerPreferenceObserver(this);
        TrackingManager.with(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        PreferencesNotifier.getInstance().unRegisterPreferenceObserver(this);
        TrackingManager.with(this).activityStop(this);
    }

    private void initViews() {
        // Eight badges are used, and setViews reads line_colors at indexes 0 to 7, so that array
        // needs at least eight entries.
        lines = new TextView[8];
        lines[0] = (TextView) findViewById(R.id.acitivity_splash_line_1);
        lines[1] = (TextView) findViewById(R.id.acitivity_splash_line_2);
        lines[2] = (TextView) findViewById(R.id.acitivity_splash_line_3);
        lines[3] = (TextView) findViewById(R.id.acitivity_splash_line_4);
        lines[4] = (TextView) findViewById(R.id.acitivity_splash_line_5);
        lines[5] = (TextView) findViewById(R.id.acitivity_splash_line_6);
        lines[6] = (TextView) findViewById(R.id.acitivity_splash_line_7);
        lines[7] = (TextView) findViewById(R.id.acitivity_splash_line_8);
        titleDownload = findViewById(R.id.acitivity_splash_download_title);
    }

    private void startMainActivity() {
        Intent mainIntent = new Intent().setClass(
                SplashActivity.this, NavigationDrawbleActivity.class);
        startActivity(mainIntent);
        // Passing 0 for both animations switches off the transition between the two screens.
        overridePendingTransition(0, 0);
        finish();
    }


    private void setViews(boolean visibleLines) {

        if (visibleLines) {
            titleDownload.setVisibility(View.VISIBLE);
        } else {
            titleDownload.setVisibility(View.GONE);
        }

        for (int i = 0; i < lines.length; i++) {
            int color = getResources().getColor(getResources().getIdentifier(getResources().getStringArray(R.array.line_colors)[i], "color", getPackageName()));
            // Each badge background must be a shape drawable, or this cast throws.
            GradientDrawable bgShape = (GradientDrawable) lines[i].getBackground();
            bgShape.setColor(color);
        }


    }

    @SuppressWarnings("unused")
    public void onEvent(CurrentHours currentHours) {
        Preferences.with(getApplicationContext()).downloadData(false);
        // Stores the winter-hours flag carried by the event, then asks Preferences for the stored
        // GCM id.
        Preferences.with(this).setWinterHours(currentHours.getWinter());
        Preferences.with(getApplicationContext()).getGcmRegistrationId();
    }


    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network, or when one exists but is not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @SuppressWarnings("unused")
    public void onEvent(RegisterResponse response) {
        isGcmRegister = true;

        finishRequests();

    }

    private void finishRequests() {

        if (isGcmRegister) {
            startMainActivity();
        }
    }

    private void registerInBackground() {
        // gcm.register does blocking network work, so it runs on the AsyncTask background thread.
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                String msg = "";
                try {
                    // Created lazily and kept in the field, so retries reuse the same instance.
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
                    }
                    String regid = gcm.register("YOUR_GCM_SENDER_ID");

                    // The id is saved before the server call, so a later non-empty stored id skips
                    // registration in onGcmIdPreferencesReceiver.
                    Preferences.with(getApplicationContext()).setGcmRegistrationId(regid);
                    Log.d("GCM", "regid-->" + regid);
                    User user = new User();
                    user.setGcmId(regid);
                    // The server record pairs the GCM id with this device's ANDROID_ID.
                    user.setAndroidId(Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID));
                    ApiCaller.getInstance(SplashActivity.this).registerUser(user);

                } catch (IOException ex) {
                    // Any IOException immediately starts a new registration task. An error message
                    // equal to SERVICE_NOT_AVAILABLE is also logged as a phone with no Google
                    // account.
                    registerInBackground();
                    if ("SERVICE_NOT_AVAILABLE".equals(ex.getMessage())) {
                        Log.d("GCM", "Phone without any google account linked");
                    }
                    Log.d("GCM", "Error :" + ex.getMessage());
                }
                return msg;
            }


        }.execute(null, null, null);

    }


    @Override
    public void onLinePreferenceReceiver(Line lineLoaded) {

    }

    @Override
    public void onGcmIdPreferencesReceiver(String regId) {


        // A null or empty id starts registration; any other id counts as already registered.
        if (TextUtils.isEmpty(regId)) {
            registerInBackground();
        } else {

            isGcmRegister = true;


        }

        // The stored-id path reaches the main screen here, while the server-response path gets
        // there through finishRequests.
        if (isGcmRegister) {
            startMainActivity();
        }
    }


}
