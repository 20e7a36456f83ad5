/*
 * Receives each AdMuteEvent through onAdMute; a PlayerEvent2 subtype like others.
 */
package api.events;

import app.event.AdMuteEvent;
import app.event.PlayerEvent2;

public interface AdMuteListener extends PlayerEvent2 {
    void onAdMute(AdMuteEvent event);
}
