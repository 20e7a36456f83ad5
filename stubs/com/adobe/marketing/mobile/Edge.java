// Stand-in for the unserved Adobe Experience Platform Mobile SDK: no Adobe backend here; state is kept locally and logged.
package com.adobe.marketing.mobile;

import java.util.ArrayList;
import java.util.List;

/** Experience events are queued locally (there is no Edge network here). */
public final class Edge {
    public static final Class<? extends Extension> EXTENSION = EdgeExtension.class;
    private static final List<ExperienceEvent> sent = new ArrayList<>();

    private Edge() {}

    public static void sendEvent(ExperienceEvent event, EdgeCallback callback) {
        if (event == null || !MobileCore.optedIn()) return;
        synchronized (sent) { sent.add(event); }
        MobileCore.log(LoggingMode.DEBUG, "Edge", "event " + event.getXdmSchema());
        if (callback != null) callback.onComplete(new ArrayList<>());
    }

    public static List<ExperienceEvent> sentEvents() { synchronized (sent) { return new ArrayList<>(sent); } }

    public interface EdgeCallback {
        void onComplete(List<?> handles);
    }

    static final class EdgeExtension extends Extension {}
}
