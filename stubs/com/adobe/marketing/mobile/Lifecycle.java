// Stand-in for the unserved Adobe Experience Platform Mobile SDK: no Adobe backend here; state is kept locally and logged.
package com.adobe.marketing.mobile;

public final class Lifecycle {
    public static final Class<? extends Extension> EXTENSION = LifecycleExtension.class;

    private Lifecycle() {}

    /** Legacy registration. */
    public static void registerExtension() throws InvalidInitException {
        java.util.List<Class<? extends Extension>> list = new java.util.ArrayList<>();
        list.add(EXTENSION);
        MobileCore.registerExtensions(list, null);
    }

    static final class LifecycleExtension extends Extension {}
}
