/*
 * Enumerates the setup events, pairing each player event name with its API event class; the
 * constructor stores both, and the final LoadState getters return them as stored.
 */
package com.longtailvideo.jwplayer.core.events.type;

import app.event.PlayerEvent;

import app.event.ReadyEvent;
import app.event.SetupErrorEvent;

import app.event.SetupEvent;

import types.LoadState;

public enum SetupEventType implements LoadState
{
    /**
     * SETUP and READY use SetupEvent and ReadyEvent, the same classes that OpenCloseEventType
     * gives OPEN and CLOSE, so one event class can map to constants in both enums.
     */
    SETUP("setup", SetupEvent.class),
    READY("ready", ReadyEvent.class),
    SETUP_ERROR("setupError", SetupErrorEvent.class);

    SetupEventType(String name, Class<? extends PlayerEvent> eventClass)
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
