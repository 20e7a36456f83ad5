/*
 * Receives each QualityLevelsEvent through onQualityLevels; an EventMarker like siblings.
 */
package api.events;

import app.event.QualityLevelsEvent;

public interface QualityLevelsListener extends EventMarker {
    void onQualityLevels(QualityLevelsEvent event);
}
