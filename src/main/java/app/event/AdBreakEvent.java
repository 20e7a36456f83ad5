/*
 * Describes one ad break for a player: its position in playback, the ad client that handles it,
 * its tag and its URL. All four are fixed at construction, and the player context is passed up to
 * PlayerEvent.
 */
package app.event;

import androidx.annotation.NonNull;

import app.player.PlayerContext;

import com.jwplayer.pub.api.media.ads.AdClient;
import com.jwplayer.pub.api.media.ads.AdPosition;

public class AdBreakEvent extends PlayerEvent {
    private final AdPosition position;
    private final AdClient client;
    private final String tag;
    private final String url;

    public AdBreakEvent(@NonNull PlayerContext context, @NonNull final AdPosition position, @NonNull final AdClient client, @NonNull final String tag,  @NonNull final String url) {
        super(context);
        this.position = position;
        this.client = client;
        this.tag = tag;
        this.url = url;
    }

}
