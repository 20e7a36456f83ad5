// Stand-in for the unserved video player SDK: the player's configuration, as the config event carries it.
// No project file calls a member of it, so it has none.
package app.config;

public final class PlayerConfig2 {
}
