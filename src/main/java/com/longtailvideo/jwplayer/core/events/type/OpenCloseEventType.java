package com.longtailvideo.jwplayer.core.events.type;

import app.event.PlayerEvent;

import app.event.ReadyEvent;
import app.event.SetupEvent;

import types.LoadState;

// The open and close events are app.event.SetupEvent and ReadyEvent: app.player.events.LifecycleEventConverter
// builds them for OPEN and CLOSE.

/**
 * "open" and "close" are also used by DisplayEventType with different event classes. An event name
 * alone therefore does not identify the enum or the class; the type is needed too.
 */
public enum OpenCloseEventType implements LoadState
{
    OPEN("open", SetupEvent.class),
    CLOSE("close", ReadyEvent.class);

    OpenCloseEventType(String name, Class<? extends PlayerEvent> eventClass)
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
