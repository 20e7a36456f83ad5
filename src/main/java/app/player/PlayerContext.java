package app.player;

/**
 * The player an event comes from: each app.event PlayerEvent is built with it and carries it.
 */
public interface PlayerContext {
}
