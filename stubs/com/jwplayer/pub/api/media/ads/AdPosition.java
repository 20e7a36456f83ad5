// Stand-in for the unserved video player SDK: where an ad break plays, as the ad break and ad schedule events
// carry it. No project file names a position or calls a member of it, so it holds none.
package com.jwplayer.pub.api.media.ads;

public final class AdPosition {
}
