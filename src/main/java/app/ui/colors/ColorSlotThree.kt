/*
 * Empty singleton that serves as receiver for the backgroundTooltipColor extension property.
 */
package app.ui.colors

object ColorSlotThree
