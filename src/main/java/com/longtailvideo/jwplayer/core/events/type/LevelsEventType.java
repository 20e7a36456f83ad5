package com.longtailvideo.jwplayer.core.events.type;

import event.PlayerEvent;

import events.LevelsChangedEvent;
import events.LevelsEvent;
import events.VisualQualityEvent;

import types.LoadState;

/**
 * Quality-level event names. VISUAL_QUALITY ("visualQuality") is grouped here with the levels
 * events, so code that needs it must go through LevelsEventType.
 */
public enum LevelsEventType implements LoadState
{
    LEVELS("levels", LevelsEvent.class),
    LEVELS_CHANGED("levelsChanged", LevelsChangedEvent.class),
    VISUAL_QUALITY("visualQuality", VisualQualityEvent.class);

    LevelsEventType(String name, Class<? extends PlayerEvent> eventClass)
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
