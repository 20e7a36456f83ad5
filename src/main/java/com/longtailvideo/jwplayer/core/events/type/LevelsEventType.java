package com.longtailvideo.jwplayer.core.events.type;

import app.event.PlayerEvent;

import app.event.LevelEvent;
import app.event.QualityLevelsEvent;
import com.jwplayer.pub.api.events.VisualQualityEvent;

import types.LoadState;

// The levels and levels-changed events are app.event.QualityLevelsEvent and LevelEvent:
// app.player.events.QualityEventConverter builds them for LEVELS and LEVELS_CHANGED.

/**
 * Quality-level event names. VISUAL_QUALITY ("visualQuality") is grouped here with the levels
 * events, so code that needs it must go through LevelsEventType.
 */
public enum LevelsEventType implements LoadState
{
    LEVELS("levels", QualityLevelsEvent.class),
    LEVELS_CHANGED("levelsChanged", LevelEvent.class),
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
