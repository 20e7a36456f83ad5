package com.velderex.videoplayer.ui

/**
 * Enum representing the various states of the JWPlayer.
 */
enum class JWPlayerState {
    /** Player is ready to play */
    READY,

    /** Player is idle (not playing) */
    IDLE,

    /** Player is buffering */
    BUFFERING,

    /** Player is playing */
    PLAYING,

    /** Player is paused */
    PAUSED,

    /** Player encountered an error */
    ERROR,

    /** Player failed to set up */
    SETUP_ERROR,

    /** Player is in fullscreen mode */
    FULLSCREEN,

    /** Player has completed playback */
    COMPLETE
}
