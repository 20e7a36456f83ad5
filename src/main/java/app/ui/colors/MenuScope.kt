/*
 * Singleton object with an empty declaration and nothing to initialize.
 */
package app.ui.colors

object MenuScope
