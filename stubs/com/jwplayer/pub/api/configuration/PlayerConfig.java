// Stand-in for the unserved video player SDK: the setup object a player is given, as the SDK's
// player interface (com.longtailvideo.jwplayer.core.PlayerApi.setConfig) takes it. No built file calls
// a member of it, so it has none.
package com.jwplayer.pub.api.configuration;

public final class PlayerConfig {
}
