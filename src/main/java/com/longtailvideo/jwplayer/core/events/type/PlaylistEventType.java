/*
 * Enumerates the playlist events, pairing each player event name with its API event class; the
 * constructor stores both, and the final LoadState getters return them as stored.
 */
package com.longtailvideo.jwplayer.core.events.type;

import app.event.PlayerEvent;

import app.event.PlaylistCompleteEvent;
import app.event.PlaylistEvent;
import app.event.PlaylistItemEvent;

import types.LoadState;

public enum PlaylistEventType implements LoadState
{
    PLAYLIST("playlist", PlaylistEvent.class),
    PLAYLIST_ITEM("playlistItem", PlaylistItemEvent.class),
    /**
     * PLAYLIST_COMPLETE answers "playlistComplete", which is separate from the "complete" name of
     * PlaybackEventType.COMPLETE, and each has its own event class.
     */
    PLAYLIST_COMPLETE("playlistComplete", PlaylistCompleteEvent.class);

    PlaylistEventType(String name, Class<? extends PlayerEvent> eventClass)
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
