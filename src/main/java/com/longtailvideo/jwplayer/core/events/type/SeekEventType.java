/*
 * Enumerates the seek and time events, pairing each player event name with its API event class;
 * the constructor stores both, and the final LoadState getters return them as stored.
 */
package com.longtailvideo.jwplayer.core.events.type;

import app.event.PlayerEvent;

import app.event.SeekEvent;
import app.event.SeekedEvent;
import app.event.TimeEvent;

import types.LoadState;

public enum SeekEventType implements LoadState
{
    SEEK("seek", SeekEvent.class),
    SEEKED("seeked", SeekedEvent.class),
    /**
     * TIME is grouped with the seek events here and answers "time" with TimeEvent.
     */
    TIME("time", TimeEvent.class);

    SeekEventType(String name, Class<? extends PlayerEvent> eventClass)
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
