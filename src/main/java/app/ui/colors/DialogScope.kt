/*
 * Empty singleton object that holds nothing and can act as a receiver.
 */
package app.ui.colors

object DialogScope
