/*
 * Receives each CaptionEvent through onCaption; extends PlayerEvent2, not EventMarker.
 */
package api.events;

import app.event.CaptionEvent;
import app.event.PlayerEvent2;

public interface CaptionListener extends PlayerEvent2 {
    void onCaption(CaptionEvent event);
}
