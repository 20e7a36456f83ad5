package com.longtailvideo.jwplayer.core.events.type;

import event.PlayerEvent;

import events.CastEvent;

import types.LoadState;

/**
 * Single-constant type mapping "cast" to CastEvent. Its fields are written only in the
 * constructor, so the value is fixed once the enum is initialized.
 */
public enum CastEventType implements LoadState
{
    CAST("cast", CastEvent.class);

    CastEventType(String name, Class<? extends PlayerEvent> eventClass)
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
