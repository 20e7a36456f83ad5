/*
 * Receives each AdClickEvent through onAdClick; typed as a PlayerEvent2 subtype.
 */
package api.events;

import app.event.AdClickEvent;
import app.event.PlayerEvent2;

public interface AdClickListener extends PlayerEvent2 {
    void onAdClick(AdClickEvent event);
}
