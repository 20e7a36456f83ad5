// Stand-in for the unserved video player SDK: the states a player reports (the app's events carry
// them and its converters read them by upper-cased name).
package com.jwplayer.pub.api;

public enum PlayerState {
    IDLE,
    BUFFERING,
    PLAYING,
    PAUSED,
    COMPLETE,
    ERROR
}
