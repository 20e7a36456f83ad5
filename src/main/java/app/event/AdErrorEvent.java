/*
 * Describes an ad failure by its ad client, a message and the ad tag. Only the message can be read
 * from outside, through getMessage.
 */
package app.event;

import androidx.annotation.NonNull;

import app.player.PlayerContext;

import com.jwplayer.pub.api.media.ads.AdClient;

public class AdErrorEvent extends PlayerEvent {
    private final AdClient client;
    private final String message;
    private final String tag;

    public AdErrorEvent(@NonNull PlayerContext context, @NonNull final AdClient client, @NonNull final String message, @NonNull final String tag) {
        super(context);
        this.client = client;
        this.message = message;
        this.tag = tag;
    }

    @NonNull
    public String getMessage() {
        return this.message;
    }
}
