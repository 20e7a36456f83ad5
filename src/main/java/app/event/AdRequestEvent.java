/*
 * Records an ad request, holding the requested URL and the ad tag, both fixed at construction.
 */
package app.event;

import androidx.annotation.NonNull;

import app.player.PlayerContext;

public class AdRequestEvent extends PlayerEvent {
    private final String url;
    private final String tag;

    public AdRequestEvent(@NonNull PlayerContext context, @NonNull final String url, @NonNull final String tag) {
        super(context);
        this.url = url;
        this.tag = tag;
    }
}
