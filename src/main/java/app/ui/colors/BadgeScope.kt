/*
 * A member-less singleton object, usable as a receiver for extension properties.
 */
package app.ui.colors

object BadgeScope
