// Stand-in for the unserved video player SDK: one audio track of the media, as the audio tracks event lists
// them. The project's files only hold tracks in lists and call none of their members, so it has none.
package com.jwplayer.pub.api.media.audio;

public final class AudioTrack {
}
