/*
 * Empty singleton used as the receiver for StaticonsStyle.getDefaultColor in StaticonsColors.kt.
 */
package app.ui.colors

object StaticonsStyle {
}
