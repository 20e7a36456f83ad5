// Stand-in for the unserved video player SDK: the media's metadata, as the metadata event carries it. No project
// file calls a member of it, so it has none.
package com.jwplayer.pub.api.media.meta;

public final class Metadata {
}
