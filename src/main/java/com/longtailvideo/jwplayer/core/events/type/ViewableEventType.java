package com.longtailvideo.jwplayer.core.events.type;

import app.event.PlayerEvent;

import app.event.ViewableEvent;

import types.LoadState;

/**
 * Single-constant type mapping "viewable" to ViewableEvent. Its fields are assigned only in the
 * constructor, so the getters always return those values.
 */
public enum ViewableEventType implements LoadState
{
    VIEWABLE("viewable", ViewableEvent.class);

    ViewableEventType(String name, Class<? extends PlayerEvent> eventClass)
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
