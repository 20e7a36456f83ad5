/*
 * One-method listener for ThumbnailEvent, extending PlayerEvent2 like several siblings.
 */
package api.events;

import app.event.PlayerEvent2;
import app.event.ThumbnailEvent;

public interface ThumbnailListener extends PlayerEvent2 {
    void onThumbnail(ThumbnailEvent event);
}
