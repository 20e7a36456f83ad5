// Stand-in for the unserved Rokt SDK: written from the first commit's copies that use it (see below).
package com.raltetia.roktsdk.internal.util;

import android.os.Build;

/**
 * Device helpers of the SDK, as AppModule calls them: getDeviceName() for the device-model request
 * header (AppModule sends "N/A" when it is null). Written from that caller: the
 * device's model name from android.os.Build.
 */
public final class Utils {

    private Utils() {
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }
}
