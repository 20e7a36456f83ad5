/*
 * Empty singleton that receives the Default, Disabled and Enabled slider colors as extensions.
 */
package app.ui.colors

object SliderScope
