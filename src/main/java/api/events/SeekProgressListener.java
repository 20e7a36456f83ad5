package api.events;

import app.event.SeekProgressEvent;

/**
 * Receives each SeekProgressEvent through onSeekProgress; shares the EventMarker supertype.
 */
public interface SeekProgressListener extends EventMarker {
    void onSeekProgress(SeekProgressEvent event);
}
