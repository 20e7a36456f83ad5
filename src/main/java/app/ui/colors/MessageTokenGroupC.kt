/*
 * Empty singleton that the message color properties use as their receiver.
 */
package app.ui.colors

object MessageTokenGroupC
