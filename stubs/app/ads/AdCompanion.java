// Stand-in for the unserved video player SDK: one companion ad, as the ad companions event lists them.
// No project file calls a member of it, so it has none.
package app.ads;

public final class AdCompanion {
}
