// Stand-in for the unserved Adobe Experience Platform Mobile SDK: no Adobe backend here; state is kept locally and logged.
package com.adobe.marketing.mobile.edge.identity;

import com.adobe.marketing.mobile.Extension;

/** Edge identities kept locally. */
public final class Identity {
    public static final Class<? extends Extension> EXTENSION = EdgeIdentityExtension.class;
    private static final IdentityMap current = new IdentityMap();

    private Identity() {}

    public static void updateIdentities(IdentityMap map) {
        if (map == null) return;
        synchronized (current) { current.merge(map); }
    }

    public static IdentityMap getIdentities() {
        IdentityMap copy = new IdentityMap();
        synchronized (current) { copy.merge(current); }
        return copy;
    }

    static final class EdgeIdentityExtension extends Extension {}
}
