/*
 * Empty singleton with no members; AvatarColors.kt uses it as the receiver for getDefaultColor.
 */
package app.ui.colors

object AvatarStyleFirst
{
}
