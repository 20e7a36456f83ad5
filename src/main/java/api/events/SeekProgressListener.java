package api.events;

import app.event.PlayerEvent2;
import app.event.SeekProgressEvent;

/**
 * Receives each SeekProgressEvent through onSeekProgress; shares the PlayerEvent2 supertype.
 */
public interface SeekProgressListener extends PlayerEvent2 {
    void onSeekProgress(SeekProgressEvent event);
}
