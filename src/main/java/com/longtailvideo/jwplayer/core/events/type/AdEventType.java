/*
 * Enumerates the ad-related player events, pairing each event's name string in the player with the
 * API class that carries it. Each constant passes both values to the constructor, which stores
 * them in two fields that the final LoadState getters return as stored. Because the enum
 * implements LoadState, it meets the Enum and LoadState bound of EventFilter and can serve as its
 * type parameter.
 */
package com.longtailvideo.jwplayer.core.events.type;

import event.PlayerEvent;

import events.AdBreakEndEvent;
import events.AdBreakIgnoredEvent;
import events.AdBreakStartEvent;
import events.AdClickEvent;
import events.AdCompanionsEvent;
import events.AdCompleteEvent;
import events.AdErrorEvent;
import events.AdImpressionEvent;
import events.AdLoadedEvent;
import events.AdLoadedXMLEvent;
import events.AdMetaEvent;
import events.AdPauseEvent;
import events.AdPlayEvent;
import events.AdRequestEvent;
import events.AdScheduleEvent;
import events.AdSkippedEvent;
import events.AdStartedEvent;
import events.AdTimeEvent;
import events.AdViewableImpressionEvent;
import events.AdWarningEvent;
import events.BeforeCompleteEvent;
import events.BeforePlayEvent;

import types.LoadState;

/**
 * Event types
 */
public enum AdEventType implements LoadState
{
    /**
     * Declaration order fixes ordinal() and the order values() returns, so inserting or moving a
     * constant shifts the ordinal of every constant after it.
     */
    AD_BREAK_START("adBreakStart", AdBreakStartEvent.class),
    AD_BREAK_END("adBreakEnd", AdBreakEndEvent.class),
    AD_BREAK_IGNORED("adBreakIgnored", AdBreakIgnoredEvent.class),
    AD_CLICK("adClick", AdClickEvent.class),
    AD_COMPANIONS("adCompanions", AdCompanionsEvent.class),
    AD_COMPLETE("adComplete", AdCompleteEvent.class),
    AD_ERROR("adError", AdErrorEvent.class),
    AD_WARNING("adWarning", AdWarningEvent.class),
    AD_IMPRESSION("adImpression", AdImpressionEvent.class),
    AD_LOADED("adLoaded", AdLoadedEvent.class),
    AD_LOADED_XML("adLoadedXML", AdLoadedXMLEvent.class),
    AD_META("adMeta", AdMetaEvent.class),
    AD_PAUSE("adPause", AdPauseEvent.class),
    AD_PLAY("adPlay", AdPlayEvent.class),
    AD_REQUEST("adRequest", AdRequestEvent.class),
    AD_SCHEDULE("adSchedule", AdScheduleEvent.class),
    AD_SKIPPED("adSkipped", AdSkippedEvent.class),
    AD_STARTED("adStarted", AdStartedEvent.class),
    AD_TIME("adTime", AdTimeEvent.class),
    /**
     * BEFORE_PLAY and BEFORE_COMPLETE sit in this enum although their names carry no ad prefix, so
     * a lookup by name must match "beforePlay" and "beforeComplete" exactly.
     */
    BEFORE_PLAY("beforePlay", BeforePlayEvent.class),
    BEFORE_COMPLETE("beforeComplete", BeforeCompleteEvent.class),
    AD_VIEWABLE_IMPRESSION("adViewableImpression", AdViewableImpressionEvent.class);

    AdEventType(String name, Class<? extends PlayerEvent> eventClass)
    {
        this.eventName = name;
        this.eventClass = eventClass;
    }

    /**
     * Set only by the constructor, once per constant, and returned unchanged by the two getters.
     */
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
