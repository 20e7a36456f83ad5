// Stand-in for the unserved video player SDK: one entry of a playlist, as the playlist event lists them.
// No project file calls a member of it, so it has none.
package app.media;

public final class MediaEntry {
}
