package com.longtailvideo.jwplayer.core.events.type;

import app.event.PlayerEvent;

import app.event.IndexEvent;
import app.event.MuteEvent;

import types.LoadState;

// The volume event is app.event.IndexEvent: app.player.events.VolumeEventConverter builds it, with the
// volume, for VOLUME.

/**
 * Volume event names, with MUTE mapped to "mute" and VOLUME to "volume". Declaration order sets
 * ordinal(), so new constants go at the end to keep existing ordinals.
 */
public enum VolumeEventType implements LoadState
{
    MUTE("mute", MuteEvent.class),
    VOLUME("volume", IndexEvent.class);

    VolumeEventType(String name, Class<? extends PlayerEvent> eventClass)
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
