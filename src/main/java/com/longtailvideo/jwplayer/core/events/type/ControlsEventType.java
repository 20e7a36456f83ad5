/*
 * Enumerates the control events, pairing each player event name with its API event class; the
 * constructor stores both, and the final LoadState getters return them as stored.
 */
package com.longtailvideo.jwplayer.core.events.type;

import events.ControlbarVisibilityEvent;
import events.ControlsEvent;
import events.DisplayClickEvent;

import event.PlayerEvent;

import types.LoadState;

public enum ControlsEventType implements LoadState
{
    CONTROLS("controls", ControlsEvent.class),
    DISPLAY_CLICK("displayClick", DisplayClickEvent.class),
    /**
     * CONTROLBAR_VISIBILITY answers "controlbarVisibility", keeping "controlbar" as one lowercase
     * word, so a name built as "controlBarVisibility" would not match.
     */
    CONTROLBAR_VISIBILITY("controlbarVisibility", ControlbarVisibilityEvent.class);

    ControlsEventType(String name, Class<? extends PlayerEvent> eventClass)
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
