// Stand-in for the unserved Adobe Experience Platform Mobile SDK: no Adobe backend here; state is kept locally and logged.
package com.adobe.marketing.mobile;

import java.util.HashMap;
import java.util.Map;

/** Visitor identifiers kept locally. */
public final class Identity {
    public static final Class<? extends Extension> EXTENSION = IdentityExtension.class;
    private static final Map<String, String> identifiers = new HashMap<>();
    private static final Map<String, VisitorID.AuthenticationState> states = new HashMap<>();

    private Identity() {}

    public static void registerExtension() throws InvalidInitException {
        java.util.List<Class<? extends Extension>> list = new java.util.ArrayList<>();
        list.add(EXTENSION);
        MobileCore.registerExtensions(list, null);
    }

    public static void syncIdentifiers(Map<String, String> ids, VisitorID.AuthenticationState authenticationState) {
        if (ids == null) return;
        synchronized (identifiers) {
            for (Map.Entry<String, String> e : ids.entrySet()) {
                if (e.getKey() == null) continue;
                identifiers.put(e.getKey(), e.getValue());
                states.put(e.getKey(), authenticationState);
            }
        }
    }

    /**
     * Returns a copy of the map at once, while the SDK's getIdentifiers hands a list of VisitorID
     * to a callback.
     */
    public static Map<String, String> getIdentifiers() { synchronized (identifiers) { return new HashMap<>(identifiers); } }

    static final class IdentityExtension extends Extension {}
}
