/*
 * Declares a public, member-less singleton object, the only holder here not marked internal.
 */
package app.ui.colors

object BaseHolder
