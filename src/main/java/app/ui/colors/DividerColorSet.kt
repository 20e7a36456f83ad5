/*
 * Declares the empty DividerColorSet object, the receiver for the getters in DividerColors.kt.
 */
package app.ui.colors

object DividerColorSet {
}
