/*
 * Empty singleton; AnimationColors.kt attaches its Default color to it as an extension.
 */
package app.ui.colors

object AnimationScope
