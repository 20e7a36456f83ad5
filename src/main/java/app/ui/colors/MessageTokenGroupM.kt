/*
 * Empty singleton that serves as receiver for two message color properties.
 */
package app.ui.colors

object MessageTokenGroupM
