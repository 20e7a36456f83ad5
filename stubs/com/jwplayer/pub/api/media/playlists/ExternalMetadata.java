// Stand-in for the unserved video player SDK: external metadata of a playlist item, as the external metadata
// event carries it. No project file calls a member of it, so it has none.
package com.jwplayer.pub.api.media.playlists;

public final class ExternalMetadata {
}
