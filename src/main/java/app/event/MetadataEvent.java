/*
 * Wraps one Metadata object from the player library, stored by reference alongside the player
 * context.
 */
package app.event;

import androidx.annotation.NonNull;

import app.player.PlayerContext;

import com.jwplayer.pub.api.media.meta.Metadata;

public class MetadataEvent extends PlayerEvent {
    private final Metadata metadata;

    public MetadataEvent(@NonNull PlayerContext context, @NonNull Metadata metadata) {
        super(context);
        this.metadata = metadata;
    }
}
