package api.events;

import app.event.AudioTracksEvent;
import app.event.PlayerEvent2;

/**
 * One-method listener for AudioTracksEvent; shares the PlayerEvent2 supertype with the others.
 */
public interface AudioTracksListener extends PlayerEvent2 {
    void onAudioTracks(AudioTracksEvent event);
}
