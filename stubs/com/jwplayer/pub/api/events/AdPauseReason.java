// Stand-in for the unserved video player SDK: why an ad paused, as an ad pause event carries it.
package com.jwplayer.pub.api.events;

public enum AdPauseReason {
    INTERACTION
}
