// Stand-in for the unserved video player SDK: the quality the player shows, whether chosen by hand or
// automatically, why it changed and the level shown, as the quality event converter builds it
// (app.player.events.QualityEventConverter: the modes and reasons are the ones it names).
package com.jwplayer.pub.api.events;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import app.event.PlayerEvent;
import app.player.PlayerContext;

public class VisualQualityEvent extends PlayerEvent {
    public enum Mode {
        AUTO,
        MANUAL
    }

    public enum Reason {
        INITIAL,
        API,
        AUTO,
        UNKNOWN
    }

    private final Mode mode;
    private final Reason reason;
    private final QualityLevel level;

    public VisualQualityEvent(@NonNull PlayerContext context, Mode mode, Reason reason, QualityLevel level) {
        super(context);
        this.mode = mode;
        this.reason = reason;
        this.level = level;
    }
}
