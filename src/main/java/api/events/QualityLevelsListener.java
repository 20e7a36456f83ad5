package api.events;

import app.event.PlayerEvent2;
import app.event.QualityLevelsEvent;

/**
 * Receives each QualityLevelsEvent; individual QualityEvent changes go to QualityListener.
 */
public interface QualityLevelsListener extends PlayerEvent2 {
    void onQualityLevels(QualityLevelsEvent event);
}
