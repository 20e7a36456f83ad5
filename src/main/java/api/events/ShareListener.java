/*
 * Receives each ShareEvent through onShare; typed as a PlayerEvent2 subtype.
 */
package api.events;

import app.event.PlayerEvent2;
import app.event.ShareEvent;

public interface ShareListener extends PlayerEvent2 {
    void onShare(ShareEvent event);
}
