// Stand-in for the unserved video player SDK: why playback started, as a play event carries it;
// UNKNOWN when no reason is given.
package com.jwplayer.pub.api;

public enum PlayReason {
    INTERACTION,
    UNKNOWN
}
