/*
 * Describes ad media by URL, tag, width and height. The sizes are stored unchecked, so zero or
 * negative values pass through unchanged.
 */
package app.event;

import androidx.annotation.NonNull;

import app.player.PlayerContext;

public class AdMediaEvent extends PlayerEvent {
    private final String url;
    private final String tag;
    private final int width;
    private final int height;

    public AdMediaEvent(@NonNull PlayerContext context, @NonNull final String url, @NonNull final String tag, int width, int height) {
        super(context);
        this.url = url;
        this.tag = tag;
        this.width = width;
        this.height = height;
    }
}
