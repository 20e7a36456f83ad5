/*
 * Enumerates the audio-track events, pairing each player event name with its API event class; the
 * constructor stores both, and the final LoadState getters return them as stored.
 */
package com.longtailvideo.jwplayer.core.events.type;

import event.PlayerEvent;

import events.AudioTrackChangedEvent;
import events.AudioTracksEvent;

import types.LoadState;

public enum AudioTrackEventType implements LoadState
{
    /**
     * Each name is the camelCase form of the constant, so AUDIO_TRACK_CHANGED answers
     * "audioTrackChanged".
     */
    AUDIO_TRACKS("audioTracks", AudioTracksEvent.class),
    AUDIO_TRACK_CHANGED("audioTrackChanged", AudioTrackChangedEvent.class);

    AudioTrackEventType(String name, Class<? extends PlayerEvent> eventClass)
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
