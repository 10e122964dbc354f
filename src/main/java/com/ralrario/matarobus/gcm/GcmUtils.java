package com.ralrario.matarobus.gcm;

import android.content.Context;
import android.content.pm.PackageManager;

public class GcmUtils {

    /**
     * @return the app's versionCode, which tells a stored GCM id of an older version apart
     */
    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
}
