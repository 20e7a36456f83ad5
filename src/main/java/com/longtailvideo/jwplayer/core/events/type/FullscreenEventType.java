/*
 * Holds the single fullscreen event, pairing the name "fullscreen" with FullscreenEvent so that
 * code holding either one can reach the other through the LoadState getters.
 */
package com.longtailvideo.jwplayer.core.events.type;

import app.event.PlayerEvent;

import app.event.FullscreenEvent;

import types.LoadState;

public enum FullscreenEventType implements LoadState
{
    FULLSCREEN("fullscreen", FullscreenEvent.class);

    /**
     * Runs once for the constant when the enum class is initialized, storing the name and class
     * that the getters later return.
     */
    FullscreenEventType(String name, Class<? extends PlayerEvent> eventClass)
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
