/*
 * Empty singleton that serves as receiver for a message color property.
 */
package app.ui.colors

object MessageTokenGroupH
