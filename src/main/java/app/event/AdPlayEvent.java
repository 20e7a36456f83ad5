/*
 * Records an ad starting to play: the ad id, the old and new player states, the ad tag, an
 * optional ad break and the play reason. Only the new state is exposed, through getNewState.
 */
package app.event;

import androidx.annotation.NonNull;

import app.player.PlayerContext;

import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.api.events.AdPlayReason;

public class AdPlayEvent extends PlayerEvent {

    private final String adId;
    private final PlayerState oldState;
    private final PlayerState newState;
    private final String adTag;
    private final AdBreak adBreak;
    private final AdPlayReason reason;

    public AdPlayEvent(@NonNull PlayerContext context, String adId, @NonNull PlayerState oldState, @NonNull PlayerState newState, @NonNull String adTag, AdBreak adBreak, @NonNull AdPlayReason reason) {
        super(context);
        this.adId = adId;
        this.oldState = oldState;
        this.newState = newState;
        this.adTag = adTag;
        this.adBreak = adBreak;
        this.reason = reason;
    }

    @NonNull
    public PlayerState getNewState() {
        return newState;
    }
}
