// Stand-in for the unserved Adobe Experience Platform Mobile SDK: no Adobe backend here; state is kept locally and logged.
package com.adobe.marketing.mobile;

import java.util.HashMap;
import java.util.Map;

/** Audience signals are kept as the visitor profile locally; the callback gets the merged profile. */
public final class Audience {
    public static final Class<? extends Extension> EXTENSION = AudienceExtension.class;
    private static final Map<String, String> profile = new HashMap<>();

    private Audience() {}

    public static void registerExtension() throws InvalidInitException {
        java.util.List<Class<? extends Extension>> list = new java.util.ArrayList<>();
        list.add(EXTENSION);
        MobileCore.registerExtensions(list, null);
    }

    public static void signalWithData(Map<String, String> data, AdobeCallback<Map<String, String>> callback) {
        Map<String, String> copy;
        synchronized (profile) {
            if (MobileCore.optedIn() && data != null) profile.putAll(data);
            copy = new HashMap<>(profile);
        }
        MobileCore.log(LoggingMode.DEBUG, "Audience", "signal " + data);
        if (callback != null) callback.call(copy);
    }

    public static void reset() { synchronized (profile) { profile.clear(); } }

    static final class AudienceExtension extends Extension {}
}
