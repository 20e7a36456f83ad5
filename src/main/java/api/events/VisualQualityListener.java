package api.events;

import app.event.PlayerEvent2;
import com.jwplayer.pub.api.events.VisualQualityEvent;

/**
 * Unlike most siblings, its event type comes from com.jwplayer.pub.api.events, not app.event.
 */
public interface VisualQualityListener extends PlayerEvent2 {
    void onVisualQuality(VisualQualityEvent event);
}
