/*
 * One-method listener for QualityEvent, typed as a PlayerEvent2 subtype.
 */
package api.events;

import app.event.PlayerEvent2;
import app.event.QualityEvent;

public interface QualityListener extends PlayerEvent2 {
    void onQuality(QualityEvent event);
}
