// Stand-in for the unserved Rokt SDK: written from the first commit's copies that use it (see below).
package com.raltetia.roktsdk.internal.util;

import android.util.Log;

/**
 * The SDK's logger, as its callers use it: DaggerAppComponent builds it from the debug-build flag
 * (Logger_Factory over provideDebugBuildStatus) and AppModule calls log(tag, message). Written from
 * those lines: it writes the message to the Android log in a debug build only.
 */
public class Logger {

    private final boolean debugBuild;

    public Logger(boolean debugBuild) {
        this.debugBuild = debugBuild;
    }

    public void log(String tag, String message) {
        if (debugBuild) {
            Log.d(tag, message);
        }
    }
}
