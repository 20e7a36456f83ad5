package com.longtailvideo.jwplayer.core.events.filter;

import app.event.PlayerEvent;

import types.LoadState;

/**
 * T is limited to enums that implement LoadState. Nothing here makes allows the negation of
 * blocks, so an implementation decides each one separately.
 */
public interface EventFilter<T extends Enum<T> & LoadState>
{
    /**
     * @param other the other event type to compare with
     * @param event the event in question
     * @return true if {@code event} is blocked
     */
    boolean blocks(T other, PlayerEvent event);

    /**
     * @param other the other event type to compare with
     * @param event the event in question
     * @return true if {@code event} is allowed
     */
    boolean allows(T other, PlayerEvent event);
}
