/*
 * Enumerates the caption events, pairing each player event name with its API event class; the
 * constructor stores both, and the final LoadState getters return them as stored.
 */
package com.longtailvideo.jwplayer.core.events.type;

import event.PlayerEvent;

import events.CaptionTextEvent;
import events.CaptionsChangedEvent;
import events.CaptionsListEvent;

import types.LoadState;

public enum CaptionEventType implements LoadState
{
    CAPTIONS_LIST("captionsList", CaptionsListEvent.class),
    CAPTIONS_CHANGED("captionsChanged", CaptionsChangedEvent.class),
    CAPTION_TEXT("captionText", CaptionTextEvent.class);

    CaptionEventType(String name, Class<? extends PlayerEvent> eventClass)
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
        // Returns the class given at construction, so CAPTION_TEXT gives CaptionTextEvent.class.
        return eventClass;
    }
}
