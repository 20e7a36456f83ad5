package api.events;

import app.event.AdErrorEvent;
import app.event.PlayerEvent2;

/**
 * One-method listener for AdErrorEvent; other errors reach ErrorListener or PlaybackErrorListener.
 */
public interface AdErrorListener extends PlayerEvent2 {
    void onAdError(AdErrorEvent event);
}
