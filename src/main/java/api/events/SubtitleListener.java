/*
 * Receives each SubtitleEvent through onSubtitle; extends PlayerEvent2, not EventMarker.
 */
package api.events;

import app.event.PlayerEvent2;
import app.event.SubtitleEvent;

public interface SubtitleListener extends PlayerEvent2 {
    void onSubtitle(SubtitleEvent event);
}
