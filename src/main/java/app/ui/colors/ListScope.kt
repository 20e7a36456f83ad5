/*
 * Member-less singleton that can serve as a receiver for extension properties.
 */
package app.ui.colors

object ListScope
