// Stand-in for Fabric and Crashlytics: the SDK and its crash-report service can't be had here.
package io.fabric.sdk.android;

public abstract class Kit {
}
