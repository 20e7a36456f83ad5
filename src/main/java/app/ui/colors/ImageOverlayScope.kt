/*
 * Empty singleton that receives the Background color defined in ImageOverlayColors.kt.
 */
package app.ui.colors

object ImageOverlayScope
