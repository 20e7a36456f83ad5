/*
 * Enumerates the core playback events, pairing each player event name with its API event class;
 * the constructor stores both, and the final LoadState getters return them as stored.
 */
package com.longtailvideo.jwplayer.core.events.type;

import event.PlayerEvent;

import events.BufferEvent;
import events.CompleteEvent;
import events.ErrorEvent;
import events.FirstFrameEvent;
import events.IdleEvent;
import events.PauseEvent;
import events.PlayEvent;
import events.PlaybackRateChangedEvent;
import events.WarningEvent;

import types.LoadState;

public enum PlaybackEventType implements LoadState
{
    /**
     * The name "play" is also used by DisplayEventType.PLAY, so an event name alone does not pick
     * out one constant across these enums; the enum type is needed as well.
     */
    PLAY("play", PlayEvent.class),
    PAUSE("pause", PauseEvent.class),
    BUFFER("buffer", BufferEvent.class),
    IDLE("idle", IdleEvent.class),
    COMPLETE("complete", CompleteEvent.class),
    FIRST_FRAME("firstFrame", FirstFrameEvent.class),
    ERROR("error", ErrorEvent.class),
    WARNING("warning", WarningEvent.class),
    /**
     * Adding a constant after this one gives it the next ordinal without shifting the ordinals of
     * the existing constants.
     */
    PLAYBACK_RATE_CHANGED("playbackRateChanged", PlaybackRateChangedEvent.class);

    PlaybackEventType(String name, Class<? extends PlayerEvent> eventClass)
    {
        this.eventName = name;
        this.eventClass = eventClass;
    }

    private String eventName;
    private Class<? extends PlayerEvent> eventClass;

    /**
     * The name of the event in the player
     */
    @Override
    public final String getEventName()
    {
        return this.eventName;
    }

    /**
     * The corresponding event class in the API
     */
    @Override
    public final Class<? extends PlayerEvent> getEventClass()
    {
        return eventClass;
    }
}
