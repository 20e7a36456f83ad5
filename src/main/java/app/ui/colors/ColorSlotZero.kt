/*
 * Empty singleton that serves as receiver for the defaultDisclosureColorFive extension property.
 */
package app.ui.colors

object ColorSlotZero
