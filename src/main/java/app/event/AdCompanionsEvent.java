/*
 * Reports the companion ads for an ad, together with the ad client and tag. The companion list is
 * kept as the same List object the caller passed in, not a copy.
 */
package app.event;

import androidx.annotation.NonNull;

import app.ads.AdCompanion;
import app.player.PlayerContext;

import com.jwplayer.pub.api.media.ads.AdClient;

import java.util.List;

public class AdCompanionsEvent extends PlayerEvent {
    private final AdClient client;
    private final List<AdCompanion> companions;
    private final String tag;

    public AdCompanionsEvent(@NonNull PlayerContext context, @NonNull final AdClient client, @NonNull final List<AdCompanion> companions, @NonNull final String tag) {
        super(context);
        this.client = client;
        this.companions = companions;
        this.tag = tag;
    }
}
