/*
 * Empty singleton that serves as receiver for the defaultMiniprofileColorTwo extension property.
 */
package app.ui.colors

object ColorSlotFive
