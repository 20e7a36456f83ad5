// Stand-in for the unserved video player SDK: one item of a playlist, as the playlist-item event carries
// it. No built file calls a member of it, so it has none.
package com.jwplayer.pub.api.media.playlists;

public final class PlaylistItem {
}
