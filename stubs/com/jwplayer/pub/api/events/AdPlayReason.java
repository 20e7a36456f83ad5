// Stand-in for the unserved video player SDK: why an ad started playing, as an ad play event
// carries it.
package com.jwplayer.pub.api.events;

public enum AdPlayReason {
    INTERACTION
}
