// Stand-in for the unserved video player SDK: why playback paused, as a pause event carries it;
// UNKNOWN when no reason is given.
package com.jwplayer.pub.api;

public enum PauseReason {
    UNKNOWN
}
