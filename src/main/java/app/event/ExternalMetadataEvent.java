/*
 * Wraps one ExternalMetadata object from the player library together with the player context. The
 * reference never changes after construction.
 */
package app.event;

import androidx.annotation.NonNull;

import app.player.PlayerContext;

import com.jwplayer.pub.api.media.playlists.ExternalMetadata;

public class ExternalMetadataEvent extends PlayerEvent {

    private final ExternalMetadata metadata;

    public ExternalMetadataEvent(@NonNull PlayerContext context, @NonNull ExternalMetadata metadata) {
        super(context);
        this.metadata = metadata;
    }
}
