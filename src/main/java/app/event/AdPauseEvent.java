/*
 * Records an ad pausing: the ad id, the player state before and after the pause, the ad tag and
 * the library's pause reason.
 */
package app.event;

import androidx.annotation.NonNull;

import app.player.PlayerContext;

import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.api.events.AdPauseReason;

public class AdPauseEvent extends PlayerEvent {

    private final String adId;
    private final PlayerState oldState;
    private final PlayerState newState;
    private final String adTag;
    private final AdPauseReason reason;

    public AdPauseEvent(@NonNull PlayerContext context, String adId, @NonNull PlayerState oldState, @NonNull PlayerState newState, @NonNull String adTag, @NonNull AdPauseReason reason) {
        super(context);
        this.adId = adId;
        this.oldState = oldState;
        this.newState = newState;
        this.adTag = adTag;
        this.reason = reason;
    }
}
