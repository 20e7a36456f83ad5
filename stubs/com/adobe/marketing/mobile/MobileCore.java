// Stand-in for the unserved Adobe Experience Platform Mobile SDK: no Adobe backend here; state is kept locally and logged.
package com.adobe.marketing.mobile;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Core entry point: keeps configuration, privacy, lifecycle and identifiers in memory. */
public final class MobileCore {
    private static Application application;
    private static LoggingMode logLevel = LoggingMode.ERROR;
    private static MobilePrivacyStatus privacyStatus = MobilePrivacyStatus.UNKNOWN;
    private static String appId;
    private static String advertisingIdentifier;
    private static boolean lifecycleRunning;
    private static final List<Class<? extends Extension>> extensions = new ArrayList<>();
    private static final Map<String, String> lifecycleData = new HashMap<>();

    private MobileCore() {}

    public static void setApplication(Application app) { application = app; }
    public static Application getApplication() { return application; }
    public static void setLogLevel(LoggingMode mode) { logLevel = mode; }
    public static LoggingMode getLogLevel() { return logLevel; }

    public static void log(LoggingMode mode, String tag, String message) {
        if (mode.ordinal() > logLevel.ordinal()) return;
        String t = tag == null ? "AdobeSDK" : tag;
        String m = String.valueOf(message);
        switch (mode) {
            case ERROR: Log.e(t, m); break;
            case WARNING: Log.w(t, m); break;
            case DEBUG: Log.d(t, m); break;
            default: Log.v(t, m); break;
        }
    }

    /**
     * Only the status is stored here, so opting out clears nothing, whereas the SDK's opt-out
     * discards stored identities and queued hits.
     */
    public static void setPrivacyStatus(MobilePrivacyStatus status) { privacyStatus = status; }
    public static void getPrivacyStatus(AdobeCallback<MobilePrivacyStatus> callback) { if (callback != null) callback.call(privacyStatus); }
    static boolean optedIn() { return privacyStatus == MobilePrivacyStatus.OPT_IN; }

    public static void configureWithAppID(String id) { appId = id; }
    static String appId() { return appId; }

    public static void registerExtensions(List<Class<? extends Extension>> list, AdobeCallback<?> completionCallback) {
        synchronized (extensions) {
            for (Class<? extends Extension> c : list) if (c != null && !extensions.contains(c)) extensions.add(c);
        }
        // The callback runs at once on the calling thread, while the SDK calls it only after
        // registration finishes in the background.
        if (completionCallback != null) completionCallback.call(null);
    }

    /** Legacy start: completes at once, the extensions being local. */
    public static void start(AdobeCallback<?> completionCallback) {
        if (completionCallback != null) completionCallback.call(null);
    }

    public static void lifecycleStart(Map<String, String> additionalContextData) {
        lifecycleRunning = true;
        if (additionalContextData != null) lifecycleData.putAll(additionalContextData);
        log(LoggingMode.DEBUG, "Lifecycle", "start " + lifecycleData);
    }

    public static void lifecyclePause() {
        lifecycleRunning = false;
        log(LoggingMode.DEBUG, "Lifecycle", "pause");
    }

    public static boolean isLifecycleRunning() { return lifecycleRunning; }

    public static void setAdvertisingIdentifier(String id) {
        advertisingIdentifier = optedIn() || privacyStatus == MobilePrivacyStatus.UNKNOWN ? id : null;
    }

    public static String getAdvertisingIdentifier() { return advertisingIdentifier; }

    static List<Class<? extends Extension>> registered() {
        synchronized (extensions) { return Collections.unmodifiableList(new ArrayList<>(extensions)); }
    }
}
