package com.longtailvideo.jwplayer.core.events.type;

import event.PlayerEvent;

import events.DisplayCloseEvent;
import events.DisplayOpenEvent;
import events.DisplayPlayEvent;

import types.LoadState;

/**
 * The names "open", "close" and "play" are also used in OpenCloseEventType and PlaybackEventType,
 * but here they map to Display* classes. Match on enum type, not on name.
 */
public enum DisplayEventType implements LoadState
{
    OPEN("open", DisplayOpenEvent.class),
    CLOSE("close", DisplayCloseEvent.class),
    PLAY("play", DisplayPlayEvent.class);

    private String eventName;
    private Class<? extends PlayerEvent> eventClass;

    /**
     * The name of the event in the player
     *
     * @return the event's name
     */
    @Override
    public final String getEventName()
    {
        return this.eventName;
    }

    /**
     * The corresponding event class in the API
     *
     * @return the event's class
     */
    @Override
    public final Class<? extends PlayerEvent> getEventClass()
    {
        return eventClass;
    }

    /**
     * The constructor is declared after the getters, which has no effect on behavior; both fields
     * are set only here.
     */
    DisplayEventType(String name, Class<? extends PlayerEvent> eventClass)
    {
        this.eventName = name;
        this.eventClass = eventClass;
    }


}
