/*
 * Carries a PlayerConfig2 object alongside the player context. The reference is fixed once the
 * constructor sets it.
 */
package app.event;

import androidx.annotation.NonNull;

import app.config.PlayerConfig2;
import app.player.PlayerContext;

public class ConfigEvent extends PlayerEvent{
    private final PlayerConfig2 config;

    public ConfigEvent(@NonNull PlayerContext context, @NonNull PlayerConfig2 config) {
        super(context);
        this.config = config;
    }
}
