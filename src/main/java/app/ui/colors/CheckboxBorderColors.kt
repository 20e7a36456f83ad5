/*
 * Declares the empty CheckboxBorderColors object, the receiver for border getters in
 * CheckboxColors.kt.
 */
package app.ui.colors

object CheckboxBorderColors {
}
