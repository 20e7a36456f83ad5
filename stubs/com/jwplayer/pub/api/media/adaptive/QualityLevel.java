// Stand-in for the unserved video player SDK: one quality level of the media, as the quality levels
// event lists them. Only the left-out copy of the SDK's quality menu calls members of it (under
// obfuscated names), so none is written here.
package com.jwplayer.pub.api.media.adaptive;

public final class QualityLevel {
}
