/*
 * Empty singleton with no state, used as the receiver for AvatarStyleSecond.getDefaultColor.
 */
package app.ui.colors

object AvatarStyleSecond {
}
