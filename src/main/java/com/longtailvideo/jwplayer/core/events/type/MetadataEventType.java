/*
 * Enumerates the metadata events, pairing each player event name with its API event class; the
 * constructor stores both, and the final LoadState getters return them as stored.
 */
package com.longtailvideo.jwplayer.core.events.type;

import event.PlayerEvent;

import events.MetadataCueParsedEvent;
import events.MetadataEvent;

import types.LoadState;

public enum MetadataEventType implements LoadState
{
    /**
     * META answers the short name "meta", not "metadata", while its class is MetadataEvent.
     */
    META("meta", MetadataEvent.class),
    METADATA_CUE_PARSED("metadataCueParsed", MetadataCueParsedEvent.class);

    MetadataEventType(String name, Class<? extends PlayerEvent> eventClass)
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
