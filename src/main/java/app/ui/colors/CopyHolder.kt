/*
 * Declares a member-less singleton whose internal modifier limits its visibility to this module.
 */
package app.ui.colors

internal object CopyHolder
