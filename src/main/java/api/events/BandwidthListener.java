/*
 * Receives each BandwidthEvent through onBandwidth; typed as a PlayerEvent2 subtype.
 */
package api.events;

import app.event.BandwidthEvent;
import app.event.PlayerEvent2;

public interface BandwidthListener extends PlayerEvent2 {
    void onBandwidth(BandwidthEvent event);
}
