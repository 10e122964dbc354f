// Stand-in for Fabric and Crashlytics: the SDK and its crash-report service can't be had here.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
