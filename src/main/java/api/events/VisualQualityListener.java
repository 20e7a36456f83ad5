/*
 * Receives VisualQualityEvent, from a separate events package, as an EventMarker.
 */
package api.events;

import com.jwplayer.pub.api.events.VisualQualityEvent;

public interface VisualQualityListener extends EventMarker {
    void onVisualQuality(VisualQualityEvent event);
}
