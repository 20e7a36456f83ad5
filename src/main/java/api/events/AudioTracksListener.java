package api.events;

import app.event.AudioTracksEvent;

/**
 * One-method listener for AudioTracksEvent; shares the EventMarker supertype with the others.
 */
public interface AudioTracksListener extends EventMarker {
    void onAudioTracks(AudioTracksEvent event);
}
