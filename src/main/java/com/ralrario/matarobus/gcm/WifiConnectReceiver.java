package com.ralrario.matarobus.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralrario.matarobus.utils.Preferences;

/**
 * On a connectivity change to a connected network, reads the GCM registration id again, so an
 * observer with no id yet can register now that the network is back.
 */
public class WifiConnectReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            Preferences.with(context).getGcmRegistrationId();
        }
    }
}
