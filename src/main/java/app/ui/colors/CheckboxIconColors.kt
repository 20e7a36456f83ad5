/*
 * Declares the empty CheckboxIconColors object, the receiver for icon getters in
 * CheckboxColors.kt.
 */
package app.ui.colors

object CheckboxIconColors {
}
