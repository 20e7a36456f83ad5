// Stand-in for the unserved video player SDK: the ad client that served an ad (a VAST tag or
// IMA dynamic ad insertion), as the ad events carry it.
package com.jwplayer.pub.api.media.ads;

public enum AdClient {
    VAST,
    IMA_DAI
}
