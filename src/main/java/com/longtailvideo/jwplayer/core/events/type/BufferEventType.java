package com.longtailvideo.jwplayer.core.events.type;

import event.PlayerEvent;

import events.BufferChangeEvent;

import types.LoadState;

/**
 * Single-constant type with BUFFER_CHANGE mapped to "bufferChange". It is separate from
 * PlaybackEventType.BUFFER ("buffer"), which uses a different event class.
 */
public enum BufferEventType implements LoadState
{
    BUFFER_CHANGE("bufferChange", BufferChangeEvent.class);

    BufferEventType(String name, Class<? extends PlayerEvent> eventClass)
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
