/*
 * Empty singleton with no state; it can anchor extension properties by name.
 */
package app.ui.colors

object ButtonScope
