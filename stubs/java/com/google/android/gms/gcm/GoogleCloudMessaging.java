// Stand-in for Google Cloud Messaging: the service needs Google Play services and has been shut down.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public final class GoogleCloudMessaging {
    private static GoogleCloudMessaging instance;

    private String registrationId;

    private GoogleCloudMessaging() {
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    /** Makes up a registration id on the first call and returns the same one afterwards. */
    public synchronized String register(String... senderIds) throws IOException {
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString();
        }
        return registrationId;
    }
}
