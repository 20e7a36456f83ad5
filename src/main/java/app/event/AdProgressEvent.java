/*
 * Reports how far an ad has played, with position and duration as doubles, plus the ad client,
 * tag, index and id. Only position and duration are exposed.
 */
package app.event;

import androidx.annotation.NonNull;

import app.player.PlayerContext;

import com.jwplayer.pub.api.media.ads.AdClient;

public class AdProgressEvent extends PlayerEvent {
    private final AdClient client;
    private final String tag;
    private final double position;
    private final double duration;
    private final int adIndex;
    private final String adId;

    public AdProgressEvent(@NonNull PlayerContext context, @NonNull final AdClient client, final String tag, double position, double duration, int adIndex, @NonNull final String adId) {
        super(context);
        this.client = client;
        this.tag = tag;
        this.position = position;
        this.duration = duration;
        this.adIndex = adIndex;
        this.adId = adId;
    }

    public double getPosition() {
        return position;
    }

    public double getDuration() {
        return duration;
    }
}
