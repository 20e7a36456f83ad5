package com.longtailvideo.jwplayer.core;

import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.api.configuration.PlayerConfig;

/**
 * Player control surface; getPosition and getDuration return double values, and no unit or range
 * is fixed by this interface.
 */
public interface PlayerApi
{
    /*
        Returns the current player state.
     */
    PlayerState getState();

    /*
        Loads a new setup object into the player.
     */
    void setConfig(PlayerConfig config);

    /*
            Returns the current position of the player.
         */
    double getPosition();

    void stop();

    /*
        Returns the duration of the item currently playing.
     */
    double getDuration();

}
